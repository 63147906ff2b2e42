/*
 * Runs the start screen: a list of entries read from a bundled JSON file, each shown as a button
 * that leads to the audio list screen once an interstitial ad closes or fails to load. onCreate
 * binds views, loads a banner ad, shows a terms dialog until acceptance is stored, requests
 * storage and wallpaper permissions, and then builds the list. Clicking an entry stores the text
 * after "metadata/" in its label in the static selectedBook, the "name" preference and
 * Config.currentTitle before starting GeetaAudioListScreen. The progress dialog and the
 * interstitial are created once in onCreate and shared by every row's click handler.
 */
package anime.online.latest;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.SET_WALLPAPER;
import static android.Manifest.permission.SET_WALLPAPER_HINTS;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

import android.app.Dialog;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import anime.online.latest.helper.Config;
import anime.online.latest.helper.PrefsManager;
import anime.online.latest.source.ServerInfo;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class MainActivity extends AppCompatActivity {
   @BindView(R.id.rec_languages)
    RecyclerView recLanguages;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    ArrayList<ServerInfo> languages;
    LangAdapt langAdapter;
    ProgressDialog progressDialog;
    private InterstitialAd interstitialAd;
    /**
     * Static, so it keeps the last chosen entry's name across activity instances; both ad
     * callbacks in bindLang write it.
     */
    public static String selectedBook;
    PrefsManager userPrefs;
    @BindView(R.id.adView)
    AdView adView;
    PrefsManager termsPrefs;
    SharedPreferences appPrefs;

    /**
     * Builds a full-screen terms dialog with a web view and an accept button. Because the dialog
     * is cancelable, dismissing it without pressing accept stores nothing, so onCreate shows it
     * again the next time the activity is created.
     */
    private void showTermsDialog(){
        final Dialog dialog = new Dialog(MainActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_term_of_services);
        dialog.setCancelable(true);

        // The params start as a copy of the dialog window's attributes, so only width and height
        // change when they are applied after show() below.
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(dialog.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;

        WebView webView = dialog.findViewById(R.id.web_privacy);
        //Load URL in WebView
       webView.loadUrl("http://policy.example/PrivacyPolicy");
        Button btnAccept = dialog.findViewById(R.id.bt_accept);
        btnAccept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(getApplicationContext(), "Terms And Conditions Accepted ", Toast.LENGTH_SHORT).show();
               //store in shared prefernace terms accepted here
                termsPrefs.putBoolean("accepted",true);
                dialog.dismiss();

            }
        });
        dialog.show();
        dialog.getWindow().setAttributes(lp);

    }

    // Asks for the permissions not yet granted; returns true when all are granted
    private boolean checkPermissions() {
        // Request code sent with the permission request below.
        int permissionALL = 1;
        int permissionExternalStoragew = ContextCompat.checkSelfPermission(this, WRITE_EXTERNAL_STORAGE);

        int permissionExternalStorage = ContextCompat.checkSelfPermission(this, READ_EXTERNAL_STORAGE);
        int permissionSetWallpaper = ContextCompat.checkSelfPermission(this, SET_WALLPAPER);
        int permissionSetWallpaperHints = ContextCompat.checkSelfPermission(this, SET_WALLPAPER_HINTS);
        List<String> listPermissionsNeeded = new ArrayList<>();
        // Each permission is checked on its own, so the request lists only the missing ones. For
        // example, if only the two wallpaper permissions are granted, the request asks for write
        // and read storage.
        if (permissionExternalStoragew != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(WRITE_EXTERNAL_STORAGE);
        }
        if (permissionExternalStorage != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(READ_EXTERNAL_STORAGE);
        }
        if (permissionSetWallpaper != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(SET_WALLPAPER);
        }
        if (permissionSetWallpaperHints != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(SET_WALLPAPER_HINTS);
        }
        if (!listPermissionsNeeded.isEmpty()) {
            ActivityCompat.requestPermissions(this, listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]), permissionALL);
            return false;
        }
        return true;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Binding must follow setContentView because the views are looked up in the inflated
        // layout; adView is null until this call.
        ButterKnife.bind(this);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        // Must exist before the terms check below, because the dialog's accept button writes
        // through it.
        termsPrefs = new PrefsManager(this);

        interstitialAd = new InterstitialAd(this);
        // The interstitial gets its unit ID here but loads only when a list entry is clicked.
        interstitialAd.setAdUnitId(getResources().getString(R.string.interad));
        //Initialize SharedPreferences for terms agreement
        appPrefs = getSharedPreferences("audiobook_prefs", MODE_PRIVATE);

       // The dialog appears unless appPrefs holds an "accepted" key and termsPrefs also reports it
       // as true; if either check fails, it is shown.
       if(!appPrefs.contains("accepted") || !termsPrefs.getBoolean("accepted")) {
           showTermsDialog();
       }

        // The boolean result is not used, so the rest of setup runs while the system permission
        // prompt is pending.
        checkPermissions();
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(getResources().getString(R.string.app_name));

        // The entries ship with the app in res/raw/servers.json; Gson sets ServerInfo's fields.
        languages = new Gson().fromJson(new InputStreamReader(getResources().openRawResource(R.raw.servers)), new TypeToken<ArrayList<ServerInfo>>(){}.getType());
        Log.d("TAG", "Languages size"+languages.size());
            FlexboxLayoutManager flexboxLayoutManager = new FlexboxLayoutManager(this);
            flexboxLayoutManager.setFlexDirection(0);
            flexboxLayoutManager.setJustifyContent(2);
            recLanguages.setLayoutManager(flexboxLayoutManager);
            recLanguages.setHasFixedSize(true);

            // The adapter keeps this same list object, so the row count equals the number of JSON
            // entries parsed above.
            langAdapter = new LangAdapt(this, languages);
            recLanguages.setAdapter(langAdapter);
            // It is not cancelable, so once a click shows it, it stays up until an ad callback
            // dismisses it.
            this.progressDialog = new ProgressDialog(this);
            this.progressDialog.setMessage("please Wait.....");
            this.progressDialog.setCancelable(false);

    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {


        getMenuInflater().inflate(R.menu.menu_search_setting, menu);
        return true;
    }

    @Override
    protected void onDestroy() {
        Log.e("TAG", "On Destroy is called MainActivity");
        Log.e("TAG", "On Destroy is called position value " + Config.selectedIndex);

        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

        // Removes any notification shown under ID 0 when this activity is destroyed.
        notificationManager.cancel(0);
        Log.e("TAG", "On Destroy is called music condition false ");
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Every branch falls through to the superclass call at the end, and this method returns
        // that call's result.
        if (item.getItemId() == R.id.action_share) {
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("text/plain");
            // The shared text ends with a store link built from this app's own package name.
            shareIntent.putExtra(Intent.EXTRA_TEXT, "Holy Bible Audio Book " +
                    "\nhttp://play.google.com/store/apps/details?id=" + getPackageName());
            startActivity(Intent.createChooser(shareIntent, "Share link using"));

        } else if (item.getItemId() == R.id.action_more) {
            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setData(Uri.parse("https://play.google.com/store/apps/developer?id=Example+Developer"));
            startActivity(i);
        } else if (item.getItemId() == R.id.action_changelang) {
            // This item only shows a message and starts nothing.
            Toast.makeText(this, "You are here to change language", Toast.LENGTH_SHORT).show();
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        // This block only writes log lines and changes no state.
        if (isDestroyed()) {
            Log.e("TAG", "On Destroy is called MainActivity");
            Log.e("TAG", "On Destroy is called position value " + Config.selectedIndex);

            Log.e("TAG", "On Destroy is called music condition true ");
            Log.e("TAG", "On Destroy is called music condition false ");
        }
        super.onPause();
    }

    @Override
    protected void onStop() {
        Log.e("TAG", "On stop is called MainActivity");

        super.onStop();
    }

    /**
     * An inner, non-static class, so its click handlers reach the activity's progressDialog,
     * interstitialAd, selectedBook and userPrefs directly.
     */
    class LangAdapt extends RecyclerView.Adapter<LangAdapt.LangView> {
        Context context;
        ArrayList<ServerInfo> languages;

        public LangAdapt(Context context, ArrayList<ServerInfo> languages) {

            this.context = context;
            this.languages = languages;
        }

        @Override

        public int getItemCount() {
            return this.languages.size();
        }

        @Override
        public MainActivity.LangAdapt.LangView onCreateViewHolder(ViewGroup parent, int viewType) {

            // Row creation is delegated to createLangView, and binding is likewise delegated to
            // bindLang.
            return createLangView(parent, viewType);
        }

        @Override

        public void onBindViewHolder(MainActivity.LangAdapt.LangView holder, int position) {
            bindLang(holder, position);
        }

        /**
         * Sets the row's text to the entry's address and installs a click handler. The handler
         * shows the progress dialog, starts loading a new interstitial and attaches a fresh
         * listener that decides when to leave this screen.
         */
        public void bindLang(MainActivity.LangAdapt.LangView holder, final int position) {

            final ServerInfo server = languages.get(position);
            Log.d("TAG", "name"+server.getAddress());

            holder.btnLang.setText(server.getAddress());
            holder.btnLang.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    progressDialog.show();
                    AdRequest adRequest = new AdRequest.Builder().build();
                    interstitialAd.loadAd(adRequest);

                    // Both onAdFailedToLoad and onAdClosed open the book list, so navigation happens
                    // either way.
                    interstitialAd.setAdListener(new AdListener() {
                        @Override
                        public void onAdLoaded() {
                            super.onAdLoaded();
                            // The ad is shown only if it reports ready; onAdOpened then dismisses
                            // the progress dialog, and onAdClosed navigates.
                            if (interstitialAd.isLoaded()) {
                                interstitialAd.show();
                            }

                        }

                        @Override
                        public void onAdFailedToLoad(int errorCode) {
                            super.onAdFailedToLoad(errorCode);
                            // No ad will appear, so the wait dialog is removed and navigation
                            // happens straight away.
                            progressDialog.dismiss();

                            // The name is the text after the first "metadata/" in the label, up to
                            // any later one. For the label "a/metadata/book1", split gives ["a/",
                            // "book1"] and index 1 is "book1".
                            selectedBook = server.getLabel().split("metadata/")[1];
                            if(selectedBook !=null) {
                                userPrefs = new PrefsManager(MainActivity.this);
                                // The name is set in three places (static field, "name"
                                // preference, Config.currentTitle), and all three are set before
                                // the next screen starts.
                                userPrefs.putString("name", selectedBook);
                                Config.currentTitle = selectedBook;
                                Intent i = new Intent(MainActivity.this, GeetaAudioListScreen.class);
                                // Started through the adapter's context, which is this activity as
                                // passed in onCreate.
                                context.startActivity(i);
                            }

                            Log.d("TAG", "Last string of url..."+selectedBook);
                            Toast.makeText(context, server.getAddress() + "clicked", Toast.LENGTH_SHORT).show();


                        }

                        @Override
                        public void onAdOpened() {
                            super.onAdOpened();
                            // Once the ad covers the screen, the wait dialog is no longer needed;
                            // navigation waits for onAdClosed.
                            MainActivity.this.progressDialog.dismiss();
                        }

                        @Override
                        public void onAdClosed() {
                            super.onAdClosed();

                            // Same steps as the failure path, so closing the ad leads to the same
                            // screen with the same stored name.
                            selectedBook = server.getLabel().split("metadata/")[1];
                            if(selectedBook !=null) {
                                userPrefs = new PrefsManager(MainActivity.this);
                                userPrefs.putString("name", selectedBook);
                                Config.currentTitle = selectedBook;
                                Intent i = new Intent(MainActivity.this, GeetaAudioListScreen.class);
                                context.startActivity(i);
                            }
                            Log.d("TAG", "Last string of url..."+selectedBook);
                            Toast.makeText(context, server.getAddress() + "clicked", Toast.LENGTH_SHORT).show();


                        }
                    });



                }
            });


        }



        public MainActivity.LangAdapt.LangView createLangView(ViewGroup parent, int viewType) {
            // attachToRoot is false because RecyclerView attaches the row view itself.
            View view = LayoutInflater.from(context).inflate(R.layout.language_item, parent, false);
            return new LangView(view);
        }

        public class LangView extends RecyclerView.ViewHolder {

            @BindView(R.id.btn_lang)
            EditText btnLang;

            public LangView(View itemView) {
                super(itemView);

                // Binding in the constructor fills btnLang once per created row view; rebinding a
                // recycled row only changes its text and listener.
                ButterKnife.bind(this, itemView);

            }

        }

    }
}
