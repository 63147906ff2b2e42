/*
 * Keeps one SQLite table, down_table, of AudioItem records, with insert, delete, list and lookup
 * by name and directory. The constructor only names the database file; onCreate runs the create
 * statement when the file is first made. open() must run before insert, delete, getAllDownloads
 * and hasRecords, since they use the database field it sets; isValidRecord and getSavedPath assign
 * that field themselves.
 */
package anime.online.latest.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import anime.online.latest.AudioItem;

import java.util.ArrayList;

//an class represent SQLite DB, created list of column for DB
public class DatabaseHelper extends SQLiteOpenHelper {



    /**
     * Column names shared by createTableSql and every query, so the schema and the queries stay in
     * step.
     */
    public String idColumn = "id";
    public String nameColumn = "audio_name";
    public String lengthColumn = "audiio_lenth";
    public String originalColumn = "audio_original";
    public String serverColumn = "audio_server";
    public String dirColumn = "dir_name";
    public String pathColumn = "audio_path";
    /**
     * Null until open(), isValidRecord or getSavedPath assigns it.
     */
    SQLiteDatabase database;
    /**
     * id is filled by SQLite AUTOINCREMENT; the other six columns are TEXT with the default
     * case-sensitive collation.
     */
    public String createTableSql = "Create table down_table(" + idColumn + " INTEGER PRIMARY KEY AUTOINCREMENT," + nameColumn + " TEXT," + lengthColumn + " TEXT," + originalColumn + " TEXT," + serverColumn + " TEXT," + dirColumn + " TEXT," + pathColumn + " TEXT)";

    public DatabaseHelper(Context context) {
        // Database file Games.db at version 1, with the default cursor factory.
        super(context, "Games.db", null, 1);

    }

    //crate function to open DB
    public void open() {
        database = getWritableDatabase();
    }

    //for insertion of data in table
    public void insert(AudioItem audioItem) {
        // Each AudioItem field goes to a fixed column: title to lengthColumn, description to
        // originalColumn, url to serverColumn, duration to dirColumn and image to pathColumn.
        // getAllDownloads reads each back from the same column, so a record round-trips.
        ContentValues contentValues = new ContentValues();
        contentValues.put(nameColumn, audioItem.getName());
        contentValues.put(lengthColumn, audioItem.getTitle());
        contentValues.put(originalColumn, audioItem.getDescription());
        contentValues.put(serverColumn, audioItem.getUrl());
        contentValues.put(dirColumn, audioItem.getDuration());
        contentValues.put(pathColumn, audioItem.getImage());
        // No id is written, so SQLite assigns the next AUTOINCREMENT value; the row id that insert
        // returns is not kept.
        database.insert("down_table", null, contentValues);

    }

    public void delete(String fileName,String dirName) {


        // Removes every row whose directory and name both equal the arguments exactly, case
        // included; String.valueOf turns a null argument into the text "null".
        database.delete("down_table",dirColumn + " =? AND " + nameColumn + "=?",
                new String[]{String.valueOf(dirName), String.valueOf(fileName)});


    }

    public ArrayList<AudioItem> getAllDownloads() {

        // Reads all rows into new AudioItems, id included.
        Cursor cursor = database.rawQuery("select * from down_table",null);
        ArrayList<AudioItem> items = new ArrayList<>();

        // On an empty table moveToFirst finds no row and isAfterLast is already true, so the loop
        // is skipped and an empty list is returned.
        cursor.moveToFirst();

        while (!cursor.isAfterLast()) {

            AudioItem item = new AudioItem();
            item.setId(cursor.getInt(cursor.getColumnIndex(idColumn)));
            item.setName(cursor.getString(cursor.getColumnIndex(nameColumn)));
            item.setTitle(cursor.getString(cursor.getColumnIndex(lengthColumn)));
            item.setUrl(cursor.getString(cursor.getColumnIndex(serverColumn)));
            item.setDescription(cursor.getString(cursor.getColumnIndex(originalColumn)));
            item.setDuration(cursor.getString(cursor.getColumnIndex(dirColumn)));
            item.setImage(cursor.getString(cursor.getColumnIndex(pathColumn)));

            items.add(item);

            cursor.moveToNext();
        }
        cursor.close();

        return items;
    }

    public boolean isValidRecord(String filename,String dirName) {


        // Reassigns the shared database field that the other methods also use.
        database = getReadableDatabase();

        // Name and directory (the directory in any case) are both filtered in SQL, so a row of the
        // same name under another directory doesn't hide this one; the first row is checked again.
        String sql = "select * from down_table where "+nameColumn+" = ? and "+dirColumn+" = ? COLLATE NOCASE";


        Log.d("TAG","is valid record arguments"+filename+"...."+dirName);
        // Example: a stored row with name Ep1.mp3 and directory Show matches (Ep1.mp3, SHOW) but
        // not (ep1.mp3, Show), because only the directory comparison ignores case.
        Cursor c = database.rawQuery(sql, new String[]{String.valueOf(filename), String.valueOf(dirName)});
        if (c.getCount() > 0) {
            c.moveToFirst();
            String downName = c.getString(c.getColumnIndex(nameColumn));
            String downDirName = c.getString(c.getColumnIndex(dirColumn));
            Log.d("TAG","Database data..."+downName+"...."+downDirName+"...is valid record arguments"+filename+"...."+dirName);

            // SQL has already matched the name exactly and the directory in any case, so this
            // case-insensitive recheck passes for any row the query returns.
            if(downName.equalsIgnoreCase(filename)&&downDirName.equalsIgnoreCase(dirName))
            {

                Log.d("TAG","DOWNNAME"+downName +"passing name"+filename);

            }
            else {
                c.close();
                return false;
            }

            c.close();
            return true;
        } else {
            c.close();
            return false;
        }


    }

    /**
     * Matching and case rules are those of isValidRecord; the value returned is the pathColumn
     * text, which insert fills from AudioItem.getImage.
     */
    public String getSavedPath(String filename,String dirName) {


        database = getReadableDatabase();

        // Filtered as in isValidRecord.
        String sql = "select * from down_table where "+nameColumn+" = ? and "+dirColumn+" = ? COLLATE NOCASE";



        Cursor c = database.rawQuery(sql, new String[]{String.valueOf(filename), String.valueOf(dirName)});
        if (c.getCount() > 0) {
            c.moveToFirst();
            String downName = c.getString(c.getColumnIndex(nameColumn));
            String downDirName = c.getString(c.getColumnIndex(dirColumn));

            // As in isValidRecord, this recheck holds for any returned row, so null comes back
            // only when no row matches.
            if(downName.equalsIgnoreCase(filename)&&downDirName.equalsIgnoreCase(dirName))
            {

                Log.d("TAG","DOWNNAME"+downName +"passing name "+dirName);
                // This returns the path of the first row with this name and directory. Otherwise
                // it returns null.
                String filepath = c.getString(c.getColumnIndex(pathColumn));
                c.close();
                return filepath;


            }else {
                c.close();
                return null;
            }



        }else
        {
            c.close();
            return null;
        }


    }

    public boolean hasRecords() {


        // getCount makes the full select run through every row just to count them.
        Cursor cursor = database.rawQuery("select * from down_table",null);
        if (cursor.getCount() > 0) {
            cursor.close();
            return true;
        } else {
            cursor.close();
            return false;
        }
    }

    @Override
    public void onCreate(SQLiteDatabase db) {

        // Runs only when Games.db does not exist yet, so later changes to createTableSql do not
        // reach an existing file.
        db.execSQL(createTableSql);

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
