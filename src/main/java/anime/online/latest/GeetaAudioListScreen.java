/*
 * Shows a two-column grid of search results and leads from a tapped result to playback, download
 * or deletion. On a fresh start onCreate fetches the results into mixList and caches them under
 * "mixlist"; later starts restore that cache and the header texts instead. A row tap either opens
 * PlayerActivity on a file recorded as downloaded, or fetches the item's metadata in loadItems,
 * which filters its video files and opens SubAudioActivity or PlayerActivity. Download fetches the
 * metadata again and runs DownloadTask, which writes into the AnimeVideos folder and records the
 * file in DatabaseHelper; delete removes both. The steps meet through shared state: static Config
 * fields, preferences, and the static fields set before each asynchronous step.
 */
package anime.online.latest;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import anime.online.latest.api.ApiFactory;
import anime.online.latest.database.DatabaseHelper;
import anime.online.latest.helper.Config;
import anime.online.latest.helper.NetworkUtil;
import anime.online.latest.helper.PrefsManager;
import anime.online.latest.model.ApiResponse;
import anime.online.latest.model.AudioFile;
import anime.online.latest.model.ItemDetails;
import anime.online.latest.model.Metadata;
import anime.online.latest.model.SearchResult;

import butterknife.BindView;
import butterknife.ButterKnife;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

public class GeetaAudioListScreen extends AppCompatActivity {

    /**
     * Parallel arrays rebuilt on every open: nameArray gives what the player loads and titleArray
     * what it displays. loadItems fills them with file names and titles, and a missing title falls
     * back to the name; row taps fill both with result titles. They are passed as extras and also
     * stored in Config.serverList and Config.fileList.
     */
    String[] nameArray, titleArray;
    /**
     * Running count of kept files while loadItems filters. It is re-read from filteredFiles.size()
     * for each file, so an increment after a keep only lasts until the next file.
     */
    public static int songCount = 0;
    /**
     * Set by a row's download or delete button before the asynchronous work starts, and read later
     * by DownloadTask, onDownloadComplete and the delete dialog. fileName is the title with
     * apostrophes removed, itemName the identifier, and downloadCount the download count as text.
     */
    static String itemName, fileName, downloadCount;
    /**
     * Row taps add one before the check. From 1, taps raise it to 2, 3 and 4, so the third tap
     * shows the interstitial and resets it to 1; after that every third tap does the same.
     */
    public static int clickCount = 1;
    DatabaseHelper downloadDb;
    /**
     * Set by doDownload to the output file's URI before any byte is written; onDownloadComplete
     * stores it as the record's image field.
     */
    public static Uri downloadedUri;
    /**
     * For the file being filtered, how many kept files have a base name contained in its name; the
     * file is kept only when this stays 0.
     */
    public static int matchCount = 0;
    public static String downloadUrl;
    AudioItem downloadRecord;
    boolean playing;
    private InterstitialAd interstitialAd;
    /**
     * Created by onCreateDialog(0) when DownloadTask starts, and moved to the current percentage
     * by updateProgress.
     */
    ProgressDialog downloadDialog;
    String searchQuery;
    boolean searching = false;
    /**
     * Subset of the cached list whose titles contain searchQuery; searchSongs clears and refills
     * it on each search.
     */
    ArrayList<SearchResult> searchResults = new ArrayList<>();
    /**
     * The full result list shown when no search is active. loadArchiveSearch fills it from the
     * network, and the other paths fill it from the "mixlist" cache.
     */
    ArrayList<SearchResult> mixList = new ArrayList<>();
    /**
     * Files of one item kept by loadItems or fetchAndDownload. When only one file is kept, index 0
     * is the file that is played or downloaded.
     */
    ArrayList<AudioFile> filteredFiles = new ArrayList<>();
    SongAdapter adapter;
    @BindView(R.id.imgfav)
    ImageButton imgfav;
    @BindView(R.id.btnsearch)
    ImageButton btnsearch;
    String savedName;
    SharedPreferences prefs;
    MusicService musicService;
    @BindView(R.id.mediacontroller)
    PlayerView mediacontroller;
    /**
     * Shared, non-cancelable wait dialog shown while a request is in flight; each success and
     * failure callback of the three requests dismisses it.
     */
    public static ProgressDialog loadingDialog;
    @BindView(R.id.rec_audiolist)
    RecyclerView recAudiolist;
    /**
     * All files of the last metadata response, before filtering.
     */
    ArrayList<AudioFile> fileList;
    ArrayList<Metadata> metadataList;
    public static Metadata metadataInfo;
    PrefsManager prefsStore;
    @BindView(R.id.txt_bookname)
    TextView txtBookname;
    @BindView(R.id.bookimg)
    ImageView bookimg;
    @BindView(R.id.txt_createdate)
    TextView txtCreatedate;
    @BindView(R.id.txt_creatername)
    TextView txtCreatername;
    @BindView(R.id.desciption_lay)
    LinearLayout desciptionLay;
    @BindView(R.id.downlay)
    RelativeLayout downlay;
    @BindView(R.id.btnchange_lang)
    Button btnchangeLang;
    @BindView(R.id.bt_clear)
    ImageButton btClear;
    @BindView(R.id.adView)
    AdView adView;
    /**
     * Shown while an interstitial loads; the ad listener dismisses it when the ad opens or fails
     * to load.
     */
    ProgressFragment adHelper;
    @BindView(R.id.search_bar)
    CardView searchBar;
    @BindView(R.id.et_search)
    EditText etSearch;
    @BindView(R.id.toolbar)
    Toolbar toolbar;

    /**
     * This and the other plain lifecycle overrides only log and keep the base behaviour.
     */
    @Override
    protected void onUserLeaveHint() {
        Log.e("ACTIVITY", "On USER LEAVE is called GeetaAudiolist");
        super.onUserLeaveHint();
    }

    @Override
    public void onDetachedFromWindow() {
        Log.e("ACTIVITY", "On DETACHED is called GeetaAudiolist");
        super.onDetachedFromWindow();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected void onDestroy() {
        Log.e("ACTIVITY", "On Destroy is called GeetaAudiolist");

        super.onDestroy();
    }

    @Override
    protected void onPause() {
        Log.e("ACTIVITY", "On Pause is called GeetaAudiolist");

        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Only logs, and only when the activity is already destroyed; playback is left alone whatever
     * selectedIndex holds.
     */
    @Override
    protected void onStop() {

        if (isDestroyed()) {
            Log.e("TAG", "On stop is called Geetaaudiolist");
            Log.e("TAG", "On stop is called position value " + Config.selectedIndex);

            if (Config.selectedIndex >= 0) {
                Log.e("TAG", "On stop is called music condition true ");

            }
            Log.e("TAG", "On stop is called music condition false ");
        }
        super.onStop();

    }

    /**
     * super is not called, so back does not finish this activity; it opens StartActivity on top
     * instead.
     */
    @Override
    public void onBackPressed() {
        startActivity(new Intent(this, StartActivity.class));

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_geeta_audio_list_screen);
        // Has to run after setContentView, because the @BindView fields are looked up in the
        // inflated layout and every line below uses them.
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        // Get a support ActionBar corresponding to this toolbar
        getSupportActionBar().setTitle(getResources().getString(R.string.app_name));
        com.google.android.gms.ads.AdRequest adRequest = new com.google.android.gms.ads.AdRequest.Builder().build();
        adView.loadAd(adRequest);
        // The interstitial gets its unit id here, but it is loaded only on every third row tap.
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getResources().getString(R.string.interad));
        // Keyboard search action: blank input only shows a toast, and anything else filters the
        // cached list. Returning true marks the action as handled; other actions return false and
        // keep their default handling.
        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {

                if (i == EditorInfo.IME_ACTION_SEARCH) {
                    Log.e("TAG", "clickedime search");

                    if (etSearch.getText().toString().trim().equalsIgnoreCase("")) {
                        searching = true;
                        Toast.makeText(GeetaAudioListScreen.this, "Enter Search text", Toast.LENGTH_LONG).show();
                        etSearch.setFocusable(true);
                        return true;
                    }
                    // The adapter is built on searchResults before searchSongs refills that list.
                    // The adapter holds the list itself, not a copy, so the refill shows after
                    // notifyDataSetChanged.
                    adapter = new SongAdapter(GeetaAudioListScreen.this, searchResults);
                    recAudiolist.setAdapter(adapter);
                    searching = true;

                    searchQuery = etSearch.getText().toString().trim();
                    searchSongs();
                    return true;
                }
                return false;
            }
        });
        // Clear leaves search mode and puts the full list back, reading it from the "mixlist"
        // cache when mixList is empty in memory.
        btClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                etSearch.setText("");
                etSearch.setHint("Search for a movie");
                searching = false;

                if (mixList.size() > 0) {
                    adapter = new SongAdapter(GeetaAudioListScreen.this, mixList);
                } else {
                    mixList.addAll(prefsStore.getList("mixlist"));
                    adapter = new SongAdapter(GeetaAudioListScreen.this, mixList);
                }

                recAudiolist.setAdapter(adapter);
                // The new adapter already sees the list; the notify only runs when there is
                // something to show.
                if (mixList.size() > 0)
                    adapter.notifyDataSetChanged();

            }
        });
        // Same steps as the keyboard search action.
        btnsearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Log.e("TAG", "search key " + etSearch.getText().toString().trim());

                if (etSearch.getText().toString().trim().equalsIgnoreCase("")) {
                    searching = true;
                    Toast.makeText(GeetaAudioListScreen.this, "Enter Search text", Toast.LENGTH_LONG).show();
                    etSearch.setFocusable(true);
                    return;
                }
                adapter = new SongAdapter(GeetaAudioListScreen.this, searchResults);
                recAudiolist.setAdapter(adapter);

                searching = true;

                searchQuery = etSearch.getText().toString().trim();
                searchSongs();
            }
        });
        // Opens DownloadActivity only when the download table has at least one record. It
        // reassigns the shared downloadDb field, which bindView and the delete path also use, and
        // closes it after the check.
        imgfav.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

                downloadDb = new DatabaseHelper(getBaseContext());
                downloadDb.open();
                if (!downloadDb.hasRecords()) {
                    Toast.makeText(GeetaAudioListScreen.this, "No Downloads", Toast.LENGTH_SHORT).show();
                } else {
                    Intent i = new Intent(GeetaAudioListScreen.this, DownloadActivity.class);
                    startActivity(i);

                }
                downloadDb.close();
            }
        });
        // Used only to release the player when the language button resets state.
        musicService = new MusicService();
        loadingDialog = new ProgressDialog(this);
        loadingDialog.setMessage("please Wait.....");
        loadingDialog.setCancelable(false);
        adHelper = new ProgressFragment();
        // Two columns, scrolling vertically; setHasFixedSize tells the RecyclerView that content
        // changes do not change its own size.
        GridLayoutManager manager = new GridLayoutManager(GeetaAudioListScreen.this, 2);
        manager.setOrientation(GridLayoutManager.VERTICAL);
        recAudiolist.setLayoutManager(manager);
        recAudiolist.setHasFixedSize(true);
        Log.d("TAG", "Songs list size" + filteredFiles.size());
        // The grid starts on mixList while it is still empty. The restore and fetch paths below
        // fill that same list and notify this adapter.
        adapter = new SongAdapter(this, mixList);
        recAudiolist.setAdapter(adapter);

        // The SharedPreferences file checked directly for the "server", "songs" and "mixlist"
        // keys; prefsStore is the wrapper that values are written through.
        prefs = getSharedPreferences("audiobook_prefs", Context.MODE_PRIVATE);
        prefsStore = new PrefsManager(GeetaAudioListScreen.this);
        Config.scheme = "https://archive.org/";

        Config.currentTitle = prefsStore.getString("name");
        savedName = prefsStore.getString("name");
        Log.e("TAG", "name in shared preference" + prefsStore.getString("name"));
        Log.e("TAG", "Data in shared" + prefsStore.getString("server") + " name " + savedName);

        // No saved name and no "server" key: the result list is fetched from the network.
        // Otherwise the cached copy below is used and no search request is made.
        if (savedName.length() <= 0 && !prefs.contains("server")) {
            checkInternetAndLoad();
            Log.e("TAG", "url... https://archive.org/services/img/" + prefsStore.getString("name"));
        }
        Log.e("TAG", "Shared prefernce is edited" + prefsStore.getString("server").equalsIgnoreCase("") + "name is null" + savedName.equalsIgnoreCase(""));


        // A previous session left data, so the header texts, Config.currentFile,
        // Config.currentServer and the cached result list are restored from preferences.
        if (prefs.contains("server") || prefs.contains("songs")) {

            Log.e("TAG", "name in shared preference data server" + prefsStore.getString("name"));
            Log.e("TAG", "Shared prefernce is edited data server " + prefsStore.getString("server") + " direct " + prefsStore.getString("direct") + " title " + prefsStore.getString("title") + " date " + prefsStore.getString("date") + " creator " + prefsStore.getString("creator"));
            Log.e("TAG", "url... https://archive.org/services/img/" + prefsStore.getString("name"));
            Config.currentFile = prefsStore.getString("server");
            Config.currentServer = prefsStore.getString("direct");
            txtBookname.setText(prefsStore.getString("title"));
            txtCreatedate.setText(prefsStore.getString("date"));
            txtCreatername.setText(prefsStore.getString("creator"));
            // Appended to the list the adapter already holds, so a notify is enough to show it.
            mixList.addAll(prefsStore.getList("mixlist"));
            if (mixList.size() > 0)
                adapter.notifyDataSetChanged();
        }
        // A name chosen in MainActivity is an archive identifier: its item is loaded and opened.
        if (savedName.length() > 0)
            loadItems(savedName);

        Log.e("TAG", "Constants is playing " + Config.isPlaying);


        // Resets to a blank state and returns to MainActivity. The prefs file is cleared, the
        // player is released if a track was selected, and the Config fields are nulled.
        // selectedIndex -1 means no selection, which each row tap checks before indexing
        // serverList. This activity is not finished.
        btnchangeLang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Clearing the whole file removes "name", "server" and "mixlist" together, so the
                // next start of this screen fetches the list again.
                SharedPreferences.Editor editor = getSharedPreferences("audiobook_prefs", Context.MODE_PRIVATE).edit();
                editor.clear();
                editor.apply();
                // With no selection (-1) there is no player to release.
                if (Config.selectedIndex >= 0) {
                    musicService.releasePlayer();
                }

                Config.serverList = null;
                Config.currentServer = null;
                Config.currentFile = null;
                Config.selectedIndex = -1;
                Config.currentTitle = null;
                Config.fileList = null;
                Config.downloading = false;
                Config.isPlaying = false;
                Config.notificationShown = false;
                Config.isRunning = true;
                Intent intent = new Intent(GeetaAudioListScreen.this, MainActivity.class);
                startActivity(intent);
            }
        });


    }


    /**
     * Fetches metadata for identifier, stores server, dir and header fields, and filters the files
     * into filteredFiles. More than one kept file opens SubAudioActivity. Otherwise the one kept
     * file goes straight to PlayerActivity; with none kept nothing opens.
     */
    private void loadItems(String identifier) {
        // The dialog is shown on every call; both callbacks dismiss it.
        if (fileList != null) {
            fileList.clear();
            loadingDialog.show();
        }
        loadingDialog.show();


        Log.d("OkHttp", "Call API Ads DATA........." + savedName);

        // Asynchronous request for the item's metadata. Retrofit runs the callbacks on the main
        // thread, so they update views and start activities directly.
        ApiFactory.getArchiveService().getItemDetails("metadata/" + identifier).enqueue(new Callback<ItemDetails>() {
            @Override
            public void onResponse(Call<ItemDetails> call, final Response<ItemDetails> response) {
                loadingDialog.dismiss();
                // Kept files of the previous item are dropped so the filtering starts from empty.
                if (filteredFiles.size() > 0) {
                    filteredFiles.clear();
                }
                Log.e("OkHttp", "Response.....get created" + response.toString());


                // A null body, as for an unsuccessful HTTP status, only shows the network toast.
                if (response.body() != null) {
                    // source and dir are kept in Config.currentFile and Config.currentServer; the
                    // play path, the download URL and the download record are built from them.
                    Config.currentFile = response.body().getSource();
                    Config.currentServer = response.body().getDir();


                    fileList = new ArrayList<>();
                    metadataList = new ArrayList<>();
                    if (fileList.size() > 0) {
                        fileList.clear();
                    }

                    fileList.addAll(response.body().getFiles());
                    metadataInfo = response.body().getMetadata();
                    // Saved so the next onCreate can restore the header and the server fields
                    // without a request.
                    prefsStore = new PrefsManager(GeetaAudioListScreen.this);
                    prefsStore.putString("server", Config.currentFile);
                    prefsStore.putString("direct", Config.currentServer);
                    prefsStore.putString("title", metadataInfo.getTitle());
                    prefsStore.putString("date", metadataInfo.getDate());
                    prefsStore.putString("creator", metadataInfo.getCreator());
                    txtBookname.setText(metadataInfo.getTitle());
                    txtCreatedate.setText(metadataInfo.getDate());
                    txtCreatername.setText(metadataInfo.getCreator());
                    Log.e("OkHttp", "Data successful..." + response.body().getCreated());
                    // With two or more files, only those in "h.264", "MPEG4" or "512Kb MPEG4"
                    // format (ignoring case) are considered, and the first of each group of
                    // same-named files wins. Example: "ep1.mp4" is kept first, "ep1.512kb.mp4"
                    // contains "ep1" and is skipped, and "ep2.mp4" is kept. Files in other formats
                    // are never kept on this path.
                    if (fileList.size() > 0) {
                        if (fileList.size() > 1) {
                            Log.e("OkHttp", "format of sound index 1" + fileList.get(1).getFormat() + "Songs size" + filteredFiles.size());
                            for (int i = 0; i < fileList.size(); i++) {
                                // Reset for each file, with songCount re-read, so the inner loop
                                // below compares against every file kept so far.
                                matchCount = 0;
                                songCount = filteredFiles.size();
                                if (fileList.get(i).getFormat().equalsIgnoreCase("h.264")) {
                                    if (songCount > 0) {
                                        Log.e("OkHttp", "Size" + songCount);
                                        // Count kept files whose base name already occurs in this file's name
                                        for (int j = 0; j < songCount; j++) {
                                            Log.e("TAG", "Data Checked Files" + fileList.get(i).getName() + " Songs " + filteredFiles.get(j).getOriginal());
                                            // A file counts as a match when its name contains the
                                            // base name of a kept file. The base name comes from
                                            // getOriginal, or from getName when that is null, cut
                                            // before the last '.'. For kept "abc.mp4" the dot is
                                            // at 3, so the prefix is substring(0, 3) = "abc".
                                            if (filteredFiles.get(j).getOriginal() != null ? fileList.get(i).getName().contains(filteredFiles.get(j).getOriginal().substring(0, filteredFiles.get(j).getOriginal().lastIndexOf("."))) : fileList.get(i).getName().contains(filteredFiles.get(j).getName().substring(0, filteredFiles.get(j).getName().lastIndexOf(".")))) {
                                                matchCount++;
                                            }


                                        }
                                        // Empty branch: a match means a same-named file is already
                                        // kept, so this one is skipped.
                                        if (matchCount > 0) {

                                        } else {
                                            filteredFiles.add(fileList.get(i));
                                            songCount++;
                                            Log.e("TAG", "Data Added" + fileList.get(i).getName() + " data " + filteredFiles.get(0).getName() + " add " + matchCount + " size" + songCount);

                                        }

                                    } else {
                                        filteredFiles.add(fileList.get(i));
                                        songCount++;
                                        Log.e("TAG", "Data Added" + fileList.get(i).getName() + " data " + filteredFiles.get(0).getName() + " add " + matchCount + " size" + songCount);

                                    }
                                } else if (fileList.get(i).getFormat().equalsIgnoreCase("MPEG4")) {
                                    if (songCount > 0) {
                                        Log.e("OkHttp", "Size" + songCount);
                                        matchCount = 0;
                                        for (int j = 0; j < songCount; j++) {
                                            Log.e("TAG", "Data Checked Files" + fileList.get(i).getName() + " Songs " + filteredFiles.get(j).getOriginal());
                                            if (filteredFiles.get(j).getOriginal() != null ? fileList.get(i).getName().contains(filteredFiles.get(j).getOriginal().substring(0, filteredFiles.get(j).getOriginal().lastIndexOf("."))) : fileList.get(i).getName().contains(filteredFiles.get(j).getName().substring(0, filteredFiles.get(j).getName().lastIndexOf(".")))) {
                                                matchCount++;

                                            }

                                        }
                                        if (matchCount > 0) {

                                        } else {
                                            filteredFiles.add(fileList.get(i));
                                            songCount++;
                                            Log.e("TAG", "Data Added" + fileList.get(i).getName() + "data" + filteredFiles.get(0).getOriginal() + " add " + matchCount + " size" + songCount);

                                        }
                                    } else {
                                        filteredFiles.add(fileList.get(i));
                                        songCount++;
                                        Log.e("TAG", "Data Added" + fileList.get(i).getName() + "data" + filteredFiles.get(0).getName() + " add " + matchCount + " size" + songCount);

                                    }


                                } else if (fileList.get(i).getFormat().equalsIgnoreCase("512Kb MPEG4")) {

                                    if (songCount > 0) {
                                        Log.e("OkHttp", "Size" + songCount + "Songs " + filteredFiles.size());
                                        matchCount = 0;
                                        for (int j = 0; j < songCount; j++) {
                                            Log.e("TAG", "Data Checked Files" + fileList.get(i).getName() + " Songs " + filteredFiles.get(j).getOriginal());
                                            if (filteredFiles.get(j).getOriginal() != null ? fileList.get(i).getName().contains(filteredFiles.get(j).getOriginal().substring(0, filteredFiles.get(j).getOriginal().lastIndexOf("."))) : fileList.get(i).getName().contains(filteredFiles.get(j).getName().substring(0, filteredFiles.get(j).getName().lastIndexOf(".")))) {
                                                matchCount++;
                                            }


                                        }
                                        if (matchCount > 0) {

                                        } else {
                                            filteredFiles.add(fileList.get(i));
                                            songCount++;
                                            Log.e("TAG", "Data Added" + fileList.get(i).getName() + "songs " + filteredFiles.get(0).getName() + " add " + matchCount + " size" + songCount);

                                        }

                                    } else {
                                        filteredFiles.add(fileList.get(i));
                                        songCount++;
                                        Log.e("TAG", "Data Added" + fileList.get(i).getName() + " size " + songCount);

                                    }

                                }
                            }
                        } else {
                            filteredFiles.add(fileList.get(0));
                        }
                    }
                    // Several kept files: the identifier goes to SubAudioActivity through
                    // Config.lastUrl, and nothing plays from here.
                    if (filteredFiles.size() > 1) {
                        Log.e("TAG", "Final Songs Size" + filteredFiles.size());
                        Config.lastUrl = identifier;
                        startActivity(new Intent(GeetaAudioListScreen.this, SubAudioActivity.class));

                    } else if (filteredFiles.size() > 0) {
                        Log.e("TAG", "Songs Size" + filteredFiles.size());
                        nameArray = new String[filteredFiles.size()];
                        titleArray = new String[filteredFiles.size()];

                        for (int i = 0; i < filteredFiles.size(); i++) {


                            nameArray[i] = filteredFiles.get(i).getName();
                            if (filteredFiles.get(i).getTitle() == null) {
                                titleArray[i] = filteredFiles.get(i).getName();
                            } else {
                                titleArray[i] = filteredFiles.get(i).getTitle();
                            }


                        }
                        // The file name also serves as the image name extra.
                        Config.currentTitle = filteredFiles.get(0).getName();

                        Config.serverList = nameArray;
                        Config.fileList = titleArray;
                        Config.selectedIndex = 0;
                        Intent i = new Intent(getApplicationContext(), PlayerActivity.class);
                        i.putExtra("imgname", Config.currentTitle);
                        i.putExtra("path", "https://" + Config.currentFile + Config.currentServer + "/" + filteredFiles.get(0).getName());
                        i.putExtra("server", Config.currentFile);
                        i.putExtra("direct", Config.currentServer);

                        i.putExtra("namearray", nameArray);
                        i.putExtra("titlearray", titleArray);
                        i.putExtra("position", Config.selectedIndex);
                        i.putExtra("fromnoti", false);
                        Log.e("TAG", "Same playing passing check. " + Config.notificationShown);
                        Log.e("TAG", "Passign data.... " + Config.currentTitle + " ......... " + Config.currentFile + " ......... " + Config.currentServer + " ......... " + Config.serverList.length + " ......... " + Config.fileList.length + " ......... " + Config.selectedIndex);
                        startActivity(i);
                    }


                    // Shown after every non-null body, including when no file was kept and nothing
                    // opens.
                    Toast.makeText(GeetaAudioListScreen.this, "Enjoy App", Toast.LENGTH_LONG).show();
                } else {

                    Toast.makeText(GeetaAudioListScreen.this, "network problem", Toast.LENGTH_LONG).show();

                }
            }

            @Override
            public void onFailure(Call<ItemDetails> call, Throwable t) {
                loadingDialog.dismiss();
                Log.d("TAG", " SERVER DOWN " + t.toString());
                Toast.makeText(GeetaAudioListScreen.this, " SERVER DOWN " + t.toString(), Toast.LENGTH_LONG).show();

            }


        });
    }

    /**
     * Filters the cached "mixlist" entries, not mixList in memory, into searchResults by title
     * containment ignoring case. StringUtils.containsIgnoreCase gives false for a null title, so
     * such rows never match. The adapter must already be on searchResults, as both search handlers
     * set it. With no match only a toast is shown.
     */
    public void searchSongs() {
        ArrayList<SearchResult> searchItems = new ArrayList<>();
        searchItems.addAll(prefsStore.getList("mixlist"));
        if (searchResults.size() > 0) {
            searchResults.clear();
        }
        for (int i = 0; i < searchItems.size(); i++) {
            if (org.apache.commons.lang3.StringUtils.containsIgnoreCase(searchItems.get(i).getTitle(), searchQuery)) {
                searchResults.add(searchItems.get(i));
            }
        }
        if (searchResults.size() > 0) {
            adapter.notifyDataSetChanged();
        } else {
            Toast.makeText(GeetaAudioListScreen.this, "Not Found", Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Same metadata request as loadItems, but only "h.264" files are kept (a single file is kept
     * regardless). More than one kept file only shows a toast, none starts nothing. Otherwise the
     * permissions are checked again and DownloadTask starts.
     */
    private void fetchAndDownload(String itemurl) {
        if (fileList != null) {
            fileList.clear();
            loadingDialog.show();
        }
        loadingDialog.show();


        Log.d("OkHttp", "Call API Ads DATA........." + savedName);

        // Same request and saving as loadItems; here the response decides whether a download
        // starts.
        ApiFactory.getArchiveService().getItemDetails("metadata/" + itemurl).enqueue(new Callback<ItemDetails>() {
            @Override
            public void onResponse(Call<ItemDetails> call, final Response<ItemDetails> response) {
                loadingDialog.dismiss();
                Log.e("OkHttp", "Response.....get created" + response.toString());


                if (response.body() != null) {
                    Config.currentFile = response.body().getSource();
                    Config.currentServer = response.body().getDir();


                    fileList = new ArrayList<>();
                    metadataList = new ArrayList<>();
                    if (fileList.size() > 0) {
                        fileList.clear();
                    }

                    fileList.addAll(response.body().getFiles());
                    metadataInfo = response.body().getMetadata();
                    prefsStore = new PrefsManager(GeetaAudioListScreen.this);
                    prefsStore.putString("server", Config.currentFile);
                    prefsStore.putString("direct", Config.currentServer);
                    prefsStore.putString("title", metadataInfo.getTitle());
                    prefsStore.putString("date", metadataInfo.getDate());
                    prefsStore.putString("creator", metadataInfo.getCreator());
                    txtBookname.setText(metadataInfo.getTitle());
                    txtCreatedate.setText(metadataInfo.getDate());
                    txtCreatername.setText(metadataInfo.getCreator());
                    Log.d("OkHttp", "Data successful..." + response.body().getCreated());
                    // Cleared only after the body check, so a failed response keeps the previous
                    // kept files.
                    if (filteredFiles.size() > 0) {
                        filteredFiles.clear();
                    }
                    if (fileList.size() > 0) {
                        if (fileList.size() > 1) {
                            String name = fileList.get(1).getFormat();
                            Log.d("OkHttp", "get downlitem data");
                            Log.d("OkHttp", "format of sound index 1" + name);

                            for (int i = 0; i < fileList.size(); i++) {
                                if (fileList.get(i).getFormat().equalsIgnoreCase("h.264")) {
                                    filteredFiles.add(fileList.get(i));
                                    Log.d("OkHttp", "Data Added" + fileList.get(i).getName());
                                }

                            }
                        } else {
                            filteredFiles.add(fileList.get(0));
                        }
                    }
                    // Several kept files: the download is refused and the toast points to the
                    // playlist screen.
                    if (filteredFiles.size() > 1) {

                        Toast.makeText(GeetaAudioListScreen.this, "Download from inside playlist", Toast.LENGTH_LONG).show();

                    } else if (filteredFiles.size() > 0) {
                        // Without permission the check only requests it. Nothing here retries, so
                        // the user taps download again once it is granted.
                        if (hasStoragePermissions()) {
                            // Unlike the playback path, this inserts '/' between server and dir.
                            // The file is the one kept h.264 file, by its own name, as the player
                            // streams it.
                            downloadUrl = "https://" + Config.currentFile + "/" + Config.currentServer + "/" + filteredFiles.get(0).getName();

                            Log.e("TAG", "path download " + downloadUrl + " length" + downloadCount + " name " + itemName);
                            startDownload(downloadUrl);
                        } else {
                            hasStoragePermissions();
                        }
                    }


                } else {

                    Toast.makeText(GeetaAudioListScreen.this, "network problem", Toast.LENGTH_LONG).show();

                }
            }

            @Override
            public void onFailure(Call<ItemDetails> call, Throwable t) {
                loadingDialog.dismiss();
                Log.d("TAG", " SERVER DOWN " + t.toString());
                Toast.makeText(GeetaAudioListScreen.this, " SERVER DOWN " + t.toString(), Toast.LENGTH_LONG).show();

            }


        });
    }


    /**
     * Runs DownloadTask on a background thread with the URL as its only argument; progress and the
     * result come back on the main thread.
     */
    private void startDownload(String downUrl) {
        new DownloadTask().execute(new String[]{downUrl});

    }



    /**
     * Called only from onCreate on a fresh start. When offline, the grid stays empty and only a
     * toast shows.
     */
    private void checkInternetAndLoad() {
        if (NetworkUtil.isConnected(GeetaAudioListScreen.this)) {
            loadArchiveSearch();
        } else {

            Toast.makeText(GeetaAudioListScreen.this, getResources().getString(R.string.no_internet_connect), Toast.LENGTH_LONG).show();
        }

    }

    /**
     * Replaces mixList with one page of results for a fixed query and caches it under "mixlist".
     */
    private void loadArchiveSearch() {

        if (mixList.size() > 0) {
            mixList.clear();
        }
        loadingDialog.show();


        Log.d("OkHttp", "Call API Ads DATA........." + savedName);
        Config.scheme = "https://archive.org/";

        // The query string is fixed. Each returned doc becomes one grid row with its identifier,
        // title and download count.
        ApiFactory.getArchiveService().search("advancedsearch.php?q=animefansubs+AND+mediatype%3A%28movies%29&fl%5B%5D=downloads&fl%5B%5D=headerImage&fl%5B%5D=identifier&fl%5B%5D=title&sort%5B%5D=downloads+desc&sort%5B%5D=&sort%5B%5D=&rows=292&page=1&output=json").enqueue(new Callback<ApiResponse>() {
            @Override
            public void onResponse(Call<ApiResponse> call, final Response<ApiResponse> response) {
                loadingDialog.dismiss();
                Log.e("OkHttp", "Response.....get created" + response.toString());
                // A body without its inner response counts as a server problem, not a network one.
                if (response.body() != null && response.body().getResponse() != null) {

                    // The old cached list is removed before the new one is written.
                    if (prefs.contains("mixlist"))
                        prefs.edit().remove("mixlist").apply();
                    mixList.addAll(response.body().getResponse().getDocs());
                    if (mixList.size() > 0) {
                        // Only a non-empty result is cached and shown; the adapter already holds
                        // mixList, so notifying it is enough.
                        prefsStore.putList("mixlist", mixList);
                        adapter.notifyDataSetChanged();

                    }


                } else {
                    Toast.makeText(GeetaAudioListScreen.this, "Server Problem", Toast.LENGTH_LONG).show();
                }


            }

            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {
                loadingDialog.dismiss();
                Log.d("TAG", " SERVER DOWN " + t.toString());
                Toast.makeText(GeetaAudioListScreen.this, " SERVER DOWN " + t.toString(), Toast.LENGTH_LONG).show();

            }


        });
    }


    /**
     * Adapter over SearchResult rows. It keeps the list it is given by reference, so the activity
     * switches between mixList and searchResults by creating a new adapter, and refreshes by
     * notifying.
     */
    class SongAdapter extends RecyclerView.Adapter {
        ArrayList<SearchResult> songs;
        Context context;
        /**
         * Scratch flag written by each bind; each row copies it into rowDownloaded for its own
         * listener.
         */
        boolean downloaded = false;

        public SongAdapter(Context context, ArrayList<SearchResult> list) {
            this.context = context;
            this.songs = list;

        }

        @Override
        public int getItemCount() {
            // Size of the live list, so changes to it show after a notify.
            return songs.size();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createSongView(parent, viewType);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindView((SongView) holder, position);
        }

        /**
         * Sets one row: thumbnail from assets, download state from the database, the texts, and
         * the tap, delete and download listeners. The database is opened for the bind and closed
         * at its end.
         */
        public void bindView(SongView holder, final int position) {
            final SearchResult item = songs.get(position);
            downloadDb = new DatabaseHelper(getBaseContext());
            downloadDb.open();


            String identifier = item.getIdentifier();
            Log.e("TAG", "Get bimp from aset name" + identifier);
            // Loads the asset imgs/<identifier>.jpg. A missing asset gives null, which leaves the
            // image empty.
            holder.imgthumb.setImageBitmap(loadThumbnail(identifier));

            holder.imgthumb.setScaleType(ImageView.ScaleType.FIT_XY);


            // Delete shows for a row recorded as downloaded, download for every other row.
            if (downloadDb.hasRecords()) {

                // The lookup key is the title without apostrophes plus Config.currentServer, the
                // same pair the delete path and the saved-path lookup use.
                if (downloadDb.isValidRecord(item.getTitle().replace("'", ""), Config.currentServer)) {

                    downloaded = true;
                    holder.btnDownload.setVisibility(View.GONE);
                    holder.btnDelete.setVisibility(View.VISIBLE);
                } else {
                    downloaded = false;
                    holder.btnDelete.setVisibility(View.GONE);
                    holder.btnDownload.setVisibility(View.VISIBLE);
                }
            } else {
                downloaded = false;
                holder.btnDelete.setVisibility(View.GONE);
                holder.btnDownload.setVisibility(View.VISIBLE);
            }
            // The row's own state, for its tap: downloaded changes with every row bound later.
            final boolean rowDownloaded = downloaded;


            // The title is split at ".ogv"; parts is read only when the title is null.
            String parts[] = item.getTitle().split(".ogv");
            // txtDur shows the download count, not a duration.
            holder.txtDur.setText("" + item.getDownloads());
            if (item.getTitle() != null) {
                // "M_V" is removed from the displayed title.
                holder.txtSongName.setText(item.getTitle().replace("M_V", ""));
            } else {
                holder.txtSongName.setText(parts[0].replace("_", " "));
            }

            holder.lay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // One counter for all rows; see clickCount for the every-third-tap example.
                    clickCount++;
                    if (clickCount >= 4) {
                        clickCount = 1;
                        // The onAdFailedToLoad and onAdClosed callbacks repeat the open logic of the
                        // direct branch. onAdOpened only calls adHelper.dismiss().
                        adHelper.show(getSupportFragmentManager(), "");
                        com.google.android.gms.ads.AdRequest adRequest = new com.google.android.gms.ads.AdRequest.Builder().build();
                        interstitialAd.loadAd(adRequest);
                        interstitialAd.setAdListener(new com.google.android.gms.ads.AdListener() {
                            @Override
                            public void onAdLoaded() {
                                super.onAdLoaded();
                                // show is called only once the ad reports that it has loaded.
                                if (interstitialAd.isLoaded()) {
                                    interstitialAd.show();
                                }
                            }

                            @Override
                            public void onAdFailedToLoad(int errorCode) {
                                super.onAdFailedToLoad(errorCode);
                                adHelper.dismiss();
                                if (Config.selectedIndex >= 0) {
                                    Log.e("TAG", "Same playing check. " + Config.serverList[Config.selectedIndex].equalsIgnoreCase(songs.get(position).getTitle()));
                                    Log.e("TAG", "Same playing check playing value..   " + Config.serverList[Config.selectedIndex]);
                                    Log.e("TAG", "Same playing check clicked value..   " + songs.get(position).getTitle());
                                    if (Config.serverList[Config.selectedIndex].equalsIgnoreCase(songs.get(position).getTitle())) {
                                        Config.notificationShown = true;
                                    }
                                    if (!Config.serverList[Config.selectedIndex].equalsIgnoreCase(songs.get(position).getTitle())) {
                                        Config.notificationShown = false;
                                    }
                                }


                                nameArray = new String[songs.size()];
                                titleArray = new String[songs.size()];
                                for (int i = 0; i < songs.size(); i++) {

                                    nameArray[i] = songs.get(i).getTitle();
                                    if (songs.get(i).getTitle() == null) {
                                        titleArray[i] = songs.get(i).getTitle();
                                    } else {
                                        titleArray[i] = songs.get(i).getTitle();
                                    }

                                }
                                Config.serverList = nameArray;
                                Config.fileList = titleArray;

                                Config.selectedIndex = position;

                                if (rowDownloaded) {
                                    Intent intent = new Intent(getApplicationContext(), PlayerActivity.class);
                                    intent.putExtra("imgname", Config.currentTitle);
                                    intent.putExtra("downname", item.getTitle());
                                    intent.putExtra("downpath", downloadDb.getSavedPath(item.getTitle().replace("'", ""), Config.currentServer));
                                    intent.putExtra("position", Config.selectedIndex);
                                    intent.putExtra("server", Config.currentFile);
                                    intent.putExtra("direct", Config.currentServer);
                                    intent.putExtra("namearray", nameArray);
                                    intent.putExtra("playing", playing);
                                    intent.putExtra("titlearray", titleArray);
                                    intent.putExtra("fromnoti", false);
                                    Log.e("TAG", "Passign down data.... " + Config.currentTitle + " ......... " + Config.currentFile + " ......... " + Config.currentServer + " ......... " + Config.serverList.length + " ......... " + Config.fileList.length + " ......... " + Config.selectedIndex);
                                    Log.e("TAG", "Same playing passing check. " + Config.notificationShown);
                                    context.startActivity(intent);
                                } else {
                                    loadItems(item.getIdentifier());
                                }
                            }

                            @Override
                            public void onAdOpened() {
                                super.onAdOpened();
                                adHelper.dismiss();
                            }

                            @Override
                            public void onAdClosed() {
                                super.onAdClosed();
                                if (Config.selectedIndex >= 0) {
                                    Log.e("TAG", "Same playing check. " + Config.serverList[Config.selectedIndex].equalsIgnoreCase(songs.get(position).getTitle()));
                                    Log.e("TAG", "Same playing check playing value..   " + Config.serverList[Config.selectedIndex]);
                                    Log.e("TAG", "Same playing check clicked value..   " + songs.get(position).getTitle());
                                    if (Config.serverList[Config.selectedIndex].equalsIgnoreCase(songs.get(position).getTitle())) {
                                        Config.notificationShown = true;
                                    }
                                    if (!Config.serverList[Config.selectedIndex].equalsIgnoreCase(songs.get(position).getTitle())) {
                                        Config.notificationShown = false;
                                    }
                                }


                                nameArray = new String[songs.size()];
                                titleArray = new String[songs.size()];
                                for (int i = 0; i < songs.size(); i++) {

                                    nameArray[i] = songs.get(i).getTitle();
                                    if (songs.get(i).getTitle() == null) {
                                        titleArray[i] = songs.get(i).getTitle();
                                    } else {
                                        titleArray[i] = songs.get(i).getTitle();
                                    }

                                }
                                Config.serverList = nameArray;
                                Config.fileList = titleArray;

                                Config.selectedIndex = position;

                                if (rowDownloaded) {
                                    Intent intent = new Intent(getApplicationContext(), PlayerActivity.class);
                                    intent.putExtra("imgname", Config.currentTitle);
                                    intent.putExtra("downname", item.getTitle());
                                    intent.putExtra("downpath", downloadDb.getSavedPath(item.getTitle().replace("'", ""), Config.currentServer));
                                    intent.putExtra("position", Config.selectedIndex);
                                    intent.putExtra("server", Config.currentFile);
                                    intent.putExtra("direct", Config.currentServer);
                                    intent.putExtra("namearray", nameArray);
                                    intent.putExtra("playing", playing);
                                    intent.putExtra("titlearray", titleArray);
                                    intent.putExtra("fromnoti", false);
                                    Log.e("TAG", "Passign down data.... " + Config.currentTitle + " ......... " + Config.currentFile + " ......... " + Config.currentServer + " ......... " + Config.serverList.length + " ......... " + Config.fileList.length + " ......... " + Config.selectedIndex);
                                    Log.e("TAG", "Same playing passing check. " + Config.notificationShown);
                                    context.startActivity(intent);
                                } else {
                                    loadItems(item.getIdentifier());
                                }
                            }
                        });
                    } else {
                        // If a track is already selected, notificationShown becomes true when this
                        // row's title equals the selected entry of serverList (ignoring case) and
                        // false otherwise. This needs serverList to be non-null whenever
                        // selectedIndex >= 0, and each place in this class that sets selectedIndex
                        // to 0 or more sets serverList first.
                        if (Config.selectedIndex >= 0) {
                            Log.e("TAG", "Same playing check. " + Config.serverList[Config.selectedIndex].equalsIgnoreCase(songs.get(position).getTitle()));
                            Log.e("TAG", "Same playing check playing value..   " + Config.serverList[Config.selectedIndex]);
                            Log.e("TAG", "Same playing check clicked value..   " + songs.get(position).getTitle());
                            if (Config.serverList[Config.selectedIndex].equalsIgnoreCase(songs.get(position).getTitle())) {
                                Config.notificationShown = true;
                            }
                            if (!Config.serverList[Config.selectedIndex].equalsIgnoreCase(songs.get(position).getTitle())) {
                                Config.notificationShown = false;
                            }
                        }


                        // Both arrays get each row's title in list order, so position indexes them
                        // as it indexes the grid.
                        nameArray = new String[songs.size()];
                        titleArray = new String[songs.size()];
                        for (int i = 0; i < songs.size(); i++) {

                            nameArray[i] = songs.get(i).getTitle();
                            if (songs.get(i).getTitle() == null) {
                                titleArray[i] = songs.get(i).getTitle();
                            } else {
                                titleArray[i] = songs.get(i).getTitle();
                            }

                        }
                        Config.serverList = nameArray;
                        Config.fileList = titleArray;

                        // The tapped row becomes the selection read by the player and by the next
                        // tap.
                        Config.selectedIndex = position;

                        // rowDownloaded is the state this row had when it was bound. Downloaded
                        // rows play the saved file; other rows load the item's metadata.
                        if (rowDownloaded) {
                            Intent intent = new Intent(getApplicationContext(), PlayerActivity.class);
                            intent.putExtra("imgname", Config.currentTitle);
                            intent.putExtra("downname", item.getTitle());
                            // downpath is the location stored for this title and dir when the
                            // download was recorded.
                            intent.putExtra("downpath", downloadDb.getSavedPath(item.getTitle().replace("'", ""), Config.currentServer));
                            intent.putExtra("position", Config.selectedIndex);
                            intent.putExtra("server", Config.currentFile);
                            intent.putExtra("direct", Config.currentServer);
                            intent.putExtra("namearray", nameArray);
                            intent.putExtra("playing", playing);
                            intent.putExtra("titlearray", titleArray);
                            intent.putExtra("fromnoti", false);
                            Log.e("TAG", "Passign down data.... " + Config.currentTitle + " ......... " + Config.currentFile + " ......... " + Config.currentServer + " ......... " + Config.serverList.length + " ......... " + Config.fileList.length + " ......... " + Config.selectedIndex);
                            Log.e("TAG", "Same playing passing check. " + Config.notificationShown);
                            context.startActivity(intent);
                        } else {
                            loadItems(item.getIdentifier());
                        }
                    }
                }
            });

            // Delete asks for confirmation; the values it needs are stored in the shared fields
            // first.
            holder.btnDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Values are captured before the dialog because the deletion runs later, in
                    // its callback. Apostrophes are dropped from the title, as the lookups drop
                    // them.
                    downloadCount = String.valueOf(item.getDownloads());
                    itemName = item.getIdentifier();
                    fileName = item.getTitle().contains("'") ? item.getTitle().replace("'", "") : item.getTitle();

                    showDeleteConfirm();


                    // Refreshes at once, before the dialog is answered; deleteDownloadedFile
                    // refreshes again after deleting.
                    SongAdapter.this.notifyDataSetChanged();
                }
            });
            // Download first checks storage permissions. The fields set here are read by
            // DownloadTask after the metadata request returns.
            holder.btnDownload.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (hasStoragePermissions()) {
                        // fileName becomes the output file name inside AnimeVideos. Apostrophes
                        // are dropped, as the lookups drop them.
                        fileName = item.getTitle().contains("'") ? item.getTitle().replace("'", "") : item.getTitle();
                        itemName = item.getIdentifier();
                        downloadCount = String.valueOf(item.getDownloads());
                        fetchAndDownload(item.getIdentifier());
                    } else {
                        hasStoragePermissions();
                    }

                }
            });


            downloadDb.close();
        }

        /**
         * Inflated with attachToRoot false, because the RecyclerView attaches the row itself.
         */
        public SongView createSongView(ViewGroup parent, int type) {
            View v = LayoutInflater.from(context).inflate(R.layout.songs_list, parent, false);
            return new SongView(v);
        }

        /**
         * ButterKnife fills this holder's fields in its constructor through the generated
         * ViewBinding class.
         */
        class SongView extends RecyclerView.ViewHolder {
            @BindView(R.id.imgthumb)
            ImageView imgthumb;
            @BindView(R.id.txt_songName)
            TextView txtSongName;
            @BindView(R.id.txt_dur)
            TextView txtDur;
            @BindView(R.id.btn_download)
            ImageView btnDownload;
            @BindView(R.id.btn_delete)
            ImageView btnDelete;
            @BindView(R.id.name_lay)
            RelativeLayout nameLay;
            @BindView(R.id.lay)
            RelativeLayout lay;
            @BindView(R.id.txt_lay)
            LinearLayout txtLay;
            @BindView(R.id.seprator1)
            View seprator1;

            public SongView(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
            }
        }
    }


    /**
     * Raw AsyncTask whose overrides cast their Object arguments and pass them to typed helpers.
     * startDownload passes one URL, onPreExecute shows dialog 0, progress moves its bar, and
     * onPostExecute dismisses it and records the file.
     */
    class DownloadTask extends AsyncTask {


        /**
         * Runs on the background thread. Returns null after the whole stream is written; otherwise
         * it returns the exception text, which onDownloadComplete shows.
         */
        protected String doDownload(String... args) {
            try {
                URL url = new URL(args[0]);
                // This connection only supplies the content length; the bytes come from a second
                // stream opened by openStream.
                URLConnection connection = url.openConnection();
                connection.connect();

                // getContentLength gives -1 when the server sends no length.
                int fileLength = connection.getContentLength();

                Log.d("ANDRO_ASYNC", "Lenght of file: " + fileLength);
                InputStream input = new BufferedInputStream(url.openStream());

                String path = Environment.getExternalStorageDirectory().toString();
                File externalFilesDirectory = new File(path, "AnimeVideos");
                if (!externalFilesDirectory.exists()) {
                    if (!externalFilesDirectory.mkdirs()) {
                        Log.e("TAG", "not created folder");
                    }
                }
                // The file is named after the row title. isInsideFolder rejects a name that
                // resolves outside AnimeVideos, such as one with "../", and the IOException thrown
                // then becomes the error result.
                File outputFile = new File(externalFilesDirectory, fileName);
                if (!isInsideFolder(externalFilesDirectory, outputFile)) {
                    throw new IOException("Invalid file name: " + fileName);
                }
                // An existing file with this name is replaced.
                if (outputFile.exists()) {
                    outputFile.delete();
                }
                OutputStream output = new FileOutputStream(outputFile);
                downloadedUri = Uri.fromFile(outputFile);
                Log.e("PATH", "back ground DOWN PATH...... " + downloadedUri);

                byte data[] = new byte[1024];

                long total = 0;
                int count;
                while ((count = input.read(data)) != -1) {
                    total += count;
                    // total is a long, so total * 100 cannot overflow an int. Example: 512000 of
                    // 1024000 bytes read gives 51200000 / 1024000 = 50.
                    int progressPercentage = (int) ((total * 100) / fileLength);
                    publishProgress(new String[]{"" + progressPercentage});
                    output.write(data, 0, count);
                }
                // The streams are closed only on this success path.
                output.flush();
                output.close();
                input.close();
            } catch (Exception e) {
                return e.toString();
            }
            return null;
        }

        /**
         * doDownload returns null on success and the error otherwise; a failed download is only
         * reported and not recorded. The record's setters hold these values: name = fileName, url
         * = server, duration = dir, image = local URI, description = identifier, title = download count.
         * Code that reads records must use the same mapping.
         */
        protected void onDownloadComplete(String result) {
            // The dialog is dismissed before the result is checked, so it closes on success and on
            // failure.
            dismissDialog(0);
            if (result != null) {
                Toast.makeText(GeetaAudioListScreen.this, "Download Failed " + result, Toast.LENGTH_SHORT).show();
                return;
            }

            Log.e("PATH", "Post DOWN PATH...... " + downloadedUri.toString());
            downloadDb = new DatabaseHelper(getBaseContext());
            downloadDb.open();
            downloadRecord = new AudioItem();
            downloadRecord.setName(fileName);
            downloadRecord.setUrl(Config.currentFile);
            downloadRecord.setDuration(Config.currentServer);
            downloadRecord.setImage(downloadedUri.toString());
            downloadRecord.setDescription(itemName);
            downloadRecord.setTitle(downloadCount);
            downloadDb.insert(downloadRecord);
            downloadDb.close();
            Toast.makeText(GeetaAudioListScreen.this, "Download Complete", Toast.LENGTH_SHORT).show();
            // The refresh lets the row show its delete button.
            adapter.notifyDataSetChanged();
        }


        /**
         * Runs on the main thread; the percentage string is parsed back to an int for the
         * horizontal bar.
         */
        protected void updateProgress(String... progress) {
            Log.d("ANDRO_ASYNC", progress[0]);
            downloadDialog.setProgress(Integer.parseInt(progress[0]));

        }

        @Override
        protected Object doInBackground(Object[] args) {
            return doDownload((String[]) args);
        }

        @Override
        protected void onPostExecute(Object o) {
            onDownloadComplete((String) o);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The first showDialog(0) has onCreateDialog build the progress dialog; from then on
            // the activity manages it.
            showDialog(0);
        }

        @Override
        protected void onProgressUpdate(Object[] progress) {
            updateProgress((String[]) progress);
        }
    }

    /**
     * Managed dialog factory: id 0 is the horizontal download progress dialog, and any other id
     * gives null.
     */
    @Override
    protected Dialog onCreateDialog(int id) {
        switch (id) {
            case 0:
                downloadDialog = new ProgressDialog(this);
                downloadDialog.setMessage("Downloading file..");
                downloadDialog.setProgressStyle(
                        ProgressDialog.STYLE_HORIZONTAL);
                downloadDialog.setCancelable(false);
                downloadDialog.show();
                return downloadDialog;
            default:
                return null;

        }
    }

    /**
     * Requests at most one missing permission per call, checked in the order write, read,
     * wallpaper, and returns true only when all three are granted. Example: with write granted and
     * read and wallpaper missing, the first call asks for read, a later call asks for wallpaper,
     * and only the third call returns true.
     */
    private boolean hasStoragePermissions() {
        int readStoragePermissions = android.support.v4.content.ContextCompat.checkSelfPermission(GeetaAudioListScreen.this, Manifest.permission.READ_EXTERNAL_STORAGE);
        int writeStoragePermissions = android.support.v4.content.ContextCompat.checkSelfPermission(GeetaAudioListScreen.this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int setWallPaperPermissions = android.support.v4.content.ContextCompat.checkSelfPermission(GeetaAudioListScreen.this, Manifest.permission.SET_WALLPAPER);
        List<String> listPermissionsNeeded = new ArrayList<>();

        if (writeStoragePermissions != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        } else if (readStoragePermissions != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        } else if (setWallPaperPermissions != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.SET_WALLPAPER);
        }
        if (!listPermissionsNeeded.isEmpty()) {
            // Request code 123; the user's answer arrives in onRequestPermissionsResult, not as
            // this method's result.
            android.support.v4.app.ActivityCompat.requestPermissions(GeetaAudioListScreen.this, listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]), 123);
            return false;
        }


        return true;

    }

    /**
     * Yes deletes using fileName and Config.currentServer as they are when it is tapped; No and
     * back only close the dialog.
     */
    private void showDeleteConfirm() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(GeetaAudioListScreen.this);
        alertDialog.setMessage("Do you want to delete this song???");
        alertDialog.setCancelable(true);
        alertDialog.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {

                dialogInterface.cancel();
                deleteDownloadedFile(fileName, Config.currentServer);

            }
        });
        alertDialog.setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.cancel();
            }
        });
        alertDialog.create().show();
    }


    /**
     * Compares canonical paths with a separator appended to the folder, so a sibling such as
     * "AnimeVideosX/a" does not count as inside "AnimeVideos". If either path cannot be resolved,
     * the file counts as outside.
     */
    private static boolean isInsideFolder(File folder, File file) {
        try {
            String folderPath = folder.getCanonicalPath() + File.separator;
            return file.getCanonicalPath().startsWith(folderPath);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Returns null when the asset is missing or cannot be decoded; an IOException is only printed.
     */
    public Bitmap loadThumbnail(String image) {
        AssetManager mngr = getAssets();
        InputStream in = null;
        Bitmap bitmap = null;
        try {
            in = mngr.open("imgs/" + image + ".jpg");
            bitmap = BitmapFactory.decodeStream(in);
            in.close();

        } catch (final IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * The file is the one DownloadTask wrote, fileName inside AnimeVideos. Deletion is tried up to three
     * ways. The database record is removed only when the file no longer exists, so a file that is
     * already missing counts as deleted.
     */
    public void deleteDownloadedFile(String fileName, String path) {
        Uri.parse(downloadDb.getSavedPath(fileName, path));

        String subFolderPath = "AnimeVideos";
        // Retrieve app's external storage path, ensure the path exists
        File externalFilesDirectory = new File(Environment
                .getExternalStorageDirectory().toString(), subFolderPath);
        // Created if absent, so the file path below resolves against a real folder.
        if (!externalFilesDirectory.exists()) {
            externalFilesDirectory.mkdirs();

        }
        File outputFile = new File(externalFilesDirectory,
                fileName);
        // A name that resolves outside the folder deletes nothing and keeps the record.
        if (!isInsideFolder(externalFilesDirectory, outputFile)) {
            adapter.notifyDataSetChanged();
            return;
        }
        // If the plain delete leaves the file, its canonical path is tried next, and then
        // Context.deleteFile with the bare name, which only removes a file of that name from the
        // app's private files directory.
        outputFile.delete();
        if (outputFile.exists()) {
            try {
                outputFile.getCanonicalFile().delete();
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (outputFile.exists()) {
                getApplicationContext().deleteFile(outputFile.getName());
            }
        }
        if (!outputFile.exists()) {
            // Same key as the bind lookup, so the row shows its download button again after the
            // refresh.
            downloadDb.delete(fileName, path);

        }
        adapter.notifyDataSetChanged();
    }

}
