/*
 * Wraps one private SharedPreferences file, audiobook_prefs, for booleans, strings and lists of
 * SearchResult kept as JSON text. Every call looks the file up again through the stored context.
 * Every write goes through an editor committed with apply, which updates memory at once and writes
 * to disk in the background. A list saved by putList is an ordinary string entry, so getString on
 * the same key returns its JSON.
 */
package anime.online.latest.helper;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import anime.online.latest.model.SearchResult;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class PrefsManager {

    Context context;

    public PrefsManager(Context context)
    {
        this.context = context;

    }


    public Boolean getBoolean(String key)
    {


        SharedPreferences prefs = context.getSharedPreferences("audiobook_prefs",Context.MODE_PRIVATE);
        // A missing key reads as false.
        return prefs.getBoolean(key,false);
    }


    /**
     * value is unboxed for the editor, so a null Boolean throws NullPointerException.
     */
    public void putBoolean(String key,Boolean value)
    {



        SharedPreferences.Editor editor = context.getSharedPreferences("audiobook_prefs",Context.MODE_PRIVATE).edit();
        editor.putBoolean(key,value);
        editor.apply();
    }


    public void putString(String key,String value)
    {

        SharedPreferences.Editor editor = context.getSharedPreferences("audiobook_prefs",Context.MODE_PRIVATE).edit();
        editor.putString(key,value);
        editor.apply();
    }


    public void putList(String key,ArrayList<SearchResult> resultList)
    {

        Type type = new TypeToken<ArrayList<SearchResult>>(){}.getType();


        SharedPreferences.Editor editor = context.getSharedPreferences("audiobook_prefs",Context.MODE_PRIVATE).edit();
        // Gson writes the list as a JSON array; a null list becomes the text null, which getList
        // then parses back as null.
        editor.putString(key,new Gson().toJson(resultList,type));
        editor.apply();
    }

    public String getString(String key)
    {


        SharedPreferences prefs = context.getSharedPreferences("audiobook_prefs",Context.MODE_PRIVATE);
        // A missing key reads as an empty string rather than null.
        return prefs.getString(key,"");
    }

    public ArrayList<SearchResult> getList(String key)
    {

        SharedPreferences prefs = context.getSharedPreferences("audiobook_prefs",Context.MODE_PRIVATE);
        // For a missing key the default empty JSON array is parsed, so callers get an empty list.
        return new Gson().fromJson(prefs.getString(key,"[]"),new TypeToken<ArrayList<SearchResult>>(){}.getType());

    }
}
