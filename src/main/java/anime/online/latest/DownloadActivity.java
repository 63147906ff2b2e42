/*
 * Lists the videos recorded in the download database in a two-column grid and opens PlayerActivity
 * when a row is tapped. onCreate binds the views, loads every download into songs (a list the
 * adapter shares) and notifies the adapter. Each row bind reopens downloadDb, sets the thumbnail
 * from bundled assets or a remote image, and records whether the row is a valid download. A tap
 * rebuilds the name arrays, publishes the list and chosen index through Config's static fields,
 * and starts the player with either a saved file path or a stream URL. On some taps an
 * interstitial is loaded first, and the player then starts from its fail or close callback.
 */
package anime.online.latest;

import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import anime.online.latest.database.DatabaseHelper;
import anime.online.latest.helper.Config;
import anime.online.latest.helper.PrefsManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class DownloadActivity extends AppCompatActivity {


    /**
     * Static, so the tap count is shared by all DownloadActivity instances and survives recreation
     * of the activity while the process lives.
     */
    public static int adClickCount = 1;
    /**
     * Rebuilt from songs on every tap, then handed to both Config and the player intent.
     */
    String nameArray[];
    String titleArray[];
    /**
     * The same list object is given to SongAdapter, so items added here reach the grid once the
     * adapter is notified.
     */
    ArrayList<AudioItem> songs = new ArrayList<AudioItem>();
    @BindView(R.id.rec_downlist)
    RecyclerView recDownlist;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    /**
     * Replaced on every row bind, so it refers to the most recently opened helper; onDestroy
     * closes that one.
     */
    DatabaseHelper downloadDb;
    PrefsManager storageHelper;
    SongAdapter adapter;
    boolean playing;
    /**
     * Progress overlay shown while an interstitial loads; it is dismissed when the ad opens or
     * fails to load.
     */
    ProgressFragment adsManager;
    @BindView(R.id.adView)
    AdView adView;
    private InterstitialAd interstitialAd;

    /**
     * Reads imgs/<path> from the app's assets and decodes it. Returns null when the asset cannot
     * be opened, since the IOException is only logged, or when BitmapFactory cannot decode it;
     * bindSong treats null as having no bundled thumbnail.
     */
    public Bitmap loadImage(String path) {

        AssetManager am = getAssets();
        InputStream inputStream;
        Bitmap bitmap = null;
        try {
            inputStream = am.open("imgs/" + path);
            bitmap = BitmapFactory.decodeStream(inputStream);
            inputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return bitmap;

    }

    /**
     * ButterKnife.bind must run before the toolbar and list are used, since it fills those fields.
     * The database is opened before getAllDownloads and before any row binds, because bindSong
     * closes the open helper first.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_download);
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        // getSupportActionBar is non-null here because the toolbar was just installed as the
        // action bar.
        getSupportActionBar().setTitle("Offline Videos");
        adsManager = new ProgressFragment();
        // The interstitial only gets its unit id here; no ad is requested until a tap reaches the
        // ad branch.
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getResources().getString(R.string.interad));
        // Two columns, scrolling vertically.
        GridLayoutManager layoutManager = new GridLayoutManager(DownloadActivity.this, 2);
        layoutManager.setOrientation(GridLayoutManager.VERTICAL);
        recDownlist.setLayoutManager(layoutManager);
        recDownlist.setHasFixedSize(true);

        // songs is still empty at this point; it is filled after the database is opened.
        Log.d("TAG", "Songs list size" + songs.size());
        adapter = new SongAdapter(this, songs);
        recDownlist.setAdapter(adapter);
        downloadDb = new DatabaseHelper(DownloadActivity.this.getBaseContext());
        downloadDb.open();
        storageHelper = new PrefsManager(DownloadActivity.this);
        // getAllDownloads fills the shared list; the adapter shows it only after the notify below.
        songs.addAll(downloadDb.getAllDownloads());

        // With no downloads the list stays empty and the grid shows no rows.
        if (songs.size() > 0) {
            adapter.notifyDataSetChanged();

        }


    }

    @Override
    protected void onDestroy() {
        // Closes the helper currently held, which after any bind is the one the last bind opened.
        downloadDb.close();
        super.onDestroy();
    }

    /**
     * A raw adapter, so onCreateViewHolder and onBindViewHolder deal in plain ViewHolders; the
     * cast in onBindViewHolder holds because inflateSongView only returns SongView.
     */
    class SongAdapter extends RecyclerView.Adapter {

        ArrayList<AudioItem> songs;
        Context context;
        /**
         * Shared across rows and only written when the database has records; if hasRecords is
         * false, a row keeps whatever value the previous bind left, starting from false.
         */
        boolean downloaded = false;

        public SongAdapter(Context context, ArrayList<AudioItem> songs) {
            this.context = context;
            this.songs = songs;
        }

        @Override
        public int getItemCount() {
            return this.songs.size();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            return inflateSongView(viewGroup, viewType);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindSong((SongView) holder, position);
        }

        /**
         * Sets up one row: thumbnail, download state, texts and the tap handler. position is
         * captured by the click handler, so a tap uses the index this row was bound at.
         */
        public void bindSong(final SongView songView, final int position) {

            final AudioItem song = songs.get(position);
            // The connection opened before (in onCreate or for the row bound last) is closed first.
            downloadDb.close();
            // A fresh helper is opened for each bind, so the checks below and the tap handler's
            // getSavedPath use an open connection.
            downloadDb = new DatabaseHelper(DownloadActivity.this.getBaseContext());
            downloadDb.open();

            // The bundled thumbnail shares the description's base name: description ep1.mp4 looks
            // up the asset imgs/ep1.jpg.
            String thumbName = song.getDescription().replace(".mp4", ".jpg");
            Log.e("TAG", "name: " + song.getDescription());

            // fall back to the remote thumbnail when no bundled image exists
            if (loadImage(thumbName) == null) {
                // The URL joins getUrl(), getDuration(), a slash, the tail of getDuration() from
                // its last slash (slash included), .thumbs/, and the name without .mp4 plus
                // _000001.jpg; with getDuration() "d/e" the middle reads "d/e" + "/" + "/e" +
                // ".thumbs/". getDuration() must contain a slash, since lastIndexOf gives -1
                // otherwise and substring(-1) throws.
                com.bumptech.glide.Glide.with(context).load("https://" + song.getUrl() + song.getDuration() + "/" + song.getDuration().substring(song.getDuration().lastIndexOf("/")) + ".thumbs/" + song.getName().replace(".mp4", "") + "_000001.jpg").into(songView.imgthumb);
            } else {
                songView.imgthumb.setImageBitmap(loadImage(thumbName));
            }
            // The name is matched with apostrophes removed, against Config.currentServer; the same
            // form is used later for getSavedPath. Both branches hide the two buttons, so only
            // downloaded differs between them.
            if (downloadDb.hasRecords()) {

                if (downloadDb.isValidRecord(song.getName().replace("'", ""), Config.currentServer)) {
                    downloaded = true;
                    songView.btnDownload.setVisibility(View.GONE);
                    songView.btnDelete.setVisibility(View.GONE);

                } else {
                    downloaded = false;
                    songView.btnDelete.setVisibility(View.GONE);
                    songView.btnDownload.setVisibility(View.GONE);
                }

            }
            // The row's own state, for its tap: downloaded changes with every row bound later.
            final boolean rowDownloaded = downloaded;

            // split treats its argument as a regex, so the dot matches any character; split[0] is
            // the text before the first match, or the whole name when there is none. For
            // my_song.ogv the row shows my song.
            String[] split = song.getName().split(".ogv");


            // The second text view shows the title, not a duration.
            songView.txtDur.setText("" + song.getTitle());

            songView.txtSongName.setText(split[0].replace("_", " "));
            // The handler reads songs, Config and downloadDb at tap time, but song, position and
            // rowDownloaded as they were at bind.
            songView.lay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                adClickCount++;
                // every third tap shows an interstitial before opening the player
                if(adClickCount >= 4){

                    // Resetting to 1, not 0, keeps the cycle at three taps: from 1 the next taps
                    // count 2, 3 and 4.
                    adClickCount=1;
                    // The overlay covers the wait for the ad; each outcome below either dismisses
                    // it or shows the ad over it.
                    adsManager.show(getSupportFragmentManager(),"");
                    interstitialAd.loadAd(new AdRequest.Builder().build());
                    interstitialAd.setAdListener(new AdListener() {
                        @Override
                        public void onAdLoaded() {
                            super.onAdLoaded();
                            // isLoaded guards show, which needs a loaded ad.
                            if (interstitialAd.isLoaded()) {
                                interstitialAd.show();
                            }
                        }

                        // A failed ad does not block playback: the overlay is dismissed and the
                        // player opens with the same steps as a tap without an ad.
                        @Override
                        public void onAdFailedToLoad(int errorCode) {
                            super.onAdFailedToLoad(errorCode);
                            adsManager.dismiss();
                            // Config.serverList and selectedIndex still hold the previous
                            // selection here; comparing that entry with the tapped name before
                            // both are overwritten sets notificationShown true when the same item
                            // is tapped again, false otherwise. This needs selectedIndex to lie
                            // inside serverList.
                            if (Config.selectedIndex >= 0) {
                                Log.e("TAG", "Same playing check. " + Config.serverList[Config.selectedIndex].equalsIgnoreCase(songs.get(position).getName()));
                                Log.e("TAG", "Same playing check playing value..   " + Config.serverList[Config.selectedIndex]);
                                Log.e("TAG", "Same playing check clicked value..   " + songs.get(position).getName());
                                if (Config.serverList[Config.selectedIndex].equalsIgnoreCase(songs.get(position).getName())) {
                                    Config.notificationShown = true;
                                }
                                if (!Config.serverList[Config.selectedIndex].equalsIgnoreCase(songs.get(position).getName())) {

                                    Config.notificationShown = false;
                                }
                            }

                            // nameArray and titleArray are filled in list order and receive the
                            // same name on either branch, so the two arrays match element for
                            // element.
                            nameArray = new String[songs.size()];
                            titleArray = new String[songs.size()];
                            for (int i = 0; i < songs.size(); i++) {
                                nameArray[i] = songs.get(i).getName();
                                if(songs.get(i).getName() == null){
                                    titleArray[i] = songs.get(i).getName();
                                }else{
                                    titleArray[i] = songs.get(i).getName();
                                }

                            }
                            // Publishing the new list and index through Config lets code outside
                            // this adapter see the current selection; it must come after the
                            // comparison above.
                            Config.currentTitle = song.getName();
                            Config.serverList = nameArray;
                            Config.fileList = titleArray;
                            Config.selectedIndex = position;
                            Intent intent;

                            if (rowDownloaded) {
                                intent = new Intent(getApplicationContext(), PlayerActivity.class);
                                intent.putExtra("imgname", Config.currentTitle);
                                intent.putExtra("downname", song.getName());
                                // The saved path comes from the current downloadDb, keyed by the
                                // apostrophe-free name and Config.currentServer as in
                                // isValidRecord.
                                intent.putExtra("downpath", downloadDb.getSavedPath(song.getName().replace("'", ""), Config.currentServer));
                                intent.putExtra("position", Config.selectedIndex);
                                intent.putExtra("server", Config.currentFile);
                                intent.putExtra("direct", Config.currentServer);
                                intent.putExtra("namearray", nameArray);
                                // playing is passed only for downloaded rows.
                                intent.putExtra("playing", playing);
                                intent.putExtra("titlearray", titleArray);
                                intent.putExtra("fromnoti", false);
                                Log.e("TAG", "Passign down data.... " + Config.currentTitle + " ......... " + Config.currentFile + " ......... " + Config.currentServer + " ......... " + Config.serverList.length + " ......... " + Config.fileList.length + " ......... " + Config.selectedIndex);
                                Log.e("TAG", "Same playing passing check. " + Config.notificationShown);

                            } else {
                                intent = new Intent(getApplicationContext(), PlayerActivity.class);
                                intent.putExtra("imgname", Config.currentTitle);
                                intent.putExtra("path", "https://" + Config.currentFile + Config.currentServer + "/" + song.getName());
                                // server and direct carry Config.currentFile and
                                // Config.currentServer in both branches.
                                intent.putExtra("server", Config.currentFile);
                                intent.putExtra("direct", Config.currentServer);
                                intent.putExtra("namearray", nameArray);
                                intent.putExtra("titlearray", titleArray);
                                intent.putExtra("position", Config.selectedIndex);
                                intent.putExtra("fromnoti", false);
                                Log.e("TAG", "Same playing passing check. " + Config.notificationShown);
                                Log.e("TAG", "Passign data.... " + Config.currentTitle + " ......... " + Config.currentFile + " ......... " + Config.currentServer + " ......... " + Config.serverList.length + " ......... " + Config.fileList.length + " ......... " + Config.selectedIndex);
                            }


                            // context is the activity given to the adapter in onCreate.
                            context.startActivity(intent);
                        }

                        // Once the ad covers the screen the overlay is no longer needed.
                        @Override
                        public void onAdOpened() {
                            super.onAdOpened();
                            adsManager.dismiss();
                        }

                        // After the user closes the ad the player opens with the same steps as in
                        // onAdFailedToLoad; the overlay was already dismissed in onAdOpened.
                        @Override
                        public void onAdClosed() {
                            super.onAdClosed();

                            if (Config.selectedIndex >= 0) {
                                Log.e("TAG", "Same playing check. " + Config.serverList[Config.selectedIndex].equalsIgnoreCase(songs.get(position).getName()));
                                Log.e("TAG", "Same playing check playing value..   " + Config.serverList[Config.selectedIndex]);
                                Log.e("TAG", "Same playing check clicked value..   " + songs.get(position).getName());
                                if (Config.serverList[Config.selectedIndex].equalsIgnoreCase(songs.get(position).getName())) {
                                    Config.notificationShown = true;
                                }
                                if (!Config.serverList[Config.selectedIndex].equalsIgnoreCase(songs.get(position).getName())) {

                                    Config.notificationShown = false;
                                }
                            }

                            nameArray = new String[songs.size()];
                            titleArray = new String[songs.size()];
                            for (int i = 0; i < songs.size(); i++) {
                                nameArray[i] = songs.get(i).getName();
                                if(songs.get(i).getName() == null){
                                    titleArray[i] = songs.get(i).getName();
                                }else{
                                    titleArray[i] = songs.get(i).getName();
                                }

                            }
                            Config.currentTitle = song.getName();
                            Config.serverList = nameArray;
                            Config.fileList = titleArray;
                            Config.selectedIndex = position;
                            Intent intent;

                            if (rowDownloaded) {
                                intent = new Intent(getApplicationContext(), PlayerActivity.class);
                                intent.putExtra("imgname", Config.currentTitle);
                                intent.putExtra("downname", song.getName());
                                intent.putExtra("downpath", downloadDb.getSavedPath(song.getName().replace("'", ""), Config.currentServer));
                                intent.putExtra("position", Config.selectedIndex);
                                intent.putExtra("server", Config.currentFile);
                                intent.putExtra("direct", Config.currentServer);
                                intent.putExtra("namearray", nameArray);
                                intent.putExtra("playing", playing);
                                intent.putExtra("titlearray", titleArray);
                                intent.putExtra("fromnoti", false);
                                Log.e("TAG", "Passign down data.... " + Config.currentTitle + " ......... " + Config.currentFile + " ......... " + Config.currentServer + " ......... " + Config.serverList.length + " ......... " + Config.fileList.length + " ......... " + Config.selectedIndex);
                                Log.e("TAG", "Same playing passing check. " + Config.notificationShown);

                            } else {
                                intent = new Intent(getApplicationContext(), PlayerActivity.class);
                                intent.putExtra("imgname", Config.currentTitle);
                                intent.putExtra("path", "https://" + Config.currentFile + Config.currentServer + "/" + song.getName());
                                intent.putExtra("server", Config.currentFile);
                                intent.putExtra("direct", Config.currentServer);
                                intent.putExtra("namearray", nameArray);
                                intent.putExtra("titlearray", titleArray);
                                intent.putExtra("position", Config.selectedIndex);
                                intent.putExtra("fromnoti", false);
                                Log.e("TAG", "Same playing passing check. " + Config.notificationShown);
                                Log.e("TAG", "Passign data.... " + Config.currentTitle + " ......... " + Config.currentFile + " ......... " + Config.currentServer + " ......... " + Config.serverList.length + " ......... " + Config.fileList.length + " ......... " + Config.selectedIndex);
                            }


                            context.startActivity(intent);
                        }
                    });
                } else {

                    // Taps that skip the ad open the player at once, in the same order: compare
                    // with the old selection, rebuild the arrays, update Config, then start the
                    // intent.
                    if (Config.selectedIndex >= 0) {
                        Log.e("TAG", "Same playing check. " + Config.serverList[Config.selectedIndex].equalsIgnoreCase(songs.get(position).getName()));
                        Log.e("TAG", "Same playing check playing value..   " + Config.serverList[Config.selectedIndex]);
                        Log.e("TAG", "Same playing check clicked value..   " + songs.get(position).getName());
                        if (Config.serverList[Config.selectedIndex].equalsIgnoreCase(songs.get(position).getName())) {
                            Config.notificationShown = true;
                        }
                        if (!Config.serverList[Config.selectedIndex].equalsIgnoreCase(songs.get(position).getName())) {

                            Config.notificationShown = false;
                        }
                    }



                    nameArray = new String[songs.size()];
                    titleArray = new String[songs.size()];
                    for (int i = 0; i < songs.size(); i++) {
                        nameArray[i] = songs.get(i).getName();
                        if(songs.get(i).getName() == null){
                            titleArray[i] = songs.get(i).getName();
                        }else{
                            titleArray[i] = songs.get(i).getName();
                        }

                    }
                    Config.currentTitle = song.getName();
                    Config.serverList = nameArray;
                    Config.fileList = titleArray;
                    Config.selectedIndex = position;
                    Intent intent;

                    // The state read here is the one this row was bound with.
                    if (rowDownloaded) {
                        intent = new Intent(getApplicationContext(), PlayerActivity.class);
                        intent.putExtra("imgname", Config.currentTitle);
                        intent.putExtra("downname", song.getName());
                        intent.putExtra("downpath", downloadDb.getSavedPath(song.getName().replace("'", ""), Config.currentServer));
                        intent.putExtra("position", Config.selectedIndex);
                        intent.putExtra("server", Config.currentFile);
                        intent.putExtra("direct", Config.currentServer);
                        intent.putExtra("namearray", nameArray);
                        intent.putExtra("playing", playing);
                        intent.putExtra("titlearray", titleArray);
                        intent.putExtra("fromnoti", false);
                        Log.e("TAG", "Passign down data.... " + Config.currentTitle + " ......... " + Config.currentFile + " ......... " + Config.currentServer + " ......... " + Config.serverList.length + " ......... " + Config.fileList.length + " ......... " + Config.selectedIndex);
                        Log.e("TAG", "Same playing passing check. " + Config.notificationShown);

                    } else {
                        intent = new Intent(getApplicationContext(), PlayerActivity.class);
                        intent.putExtra("imgname", Config.currentTitle);
                        intent.putExtra("path", "https://" + Config.currentFile + Config.currentServer + "/" + song.getName());
                        intent.putExtra("server", Config.currentFile);
                        intent.putExtra("direct", Config.currentServer);
                        intent.putExtra("namearray", nameArray);
                        intent.putExtra("titlearray", titleArray);
                        intent.putExtra("position", Config.selectedIndex);
                        intent.putExtra("fromnoti", false);
                        Log.e("TAG", "Same playing passing check. " + Config.notificationShown);
                        Log.e("TAG", "Passign data.... " + Config.currentTitle + " ......... " + Config.currentFile + " ......... " + Config.currentServer + " ......... " + Config.serverList.length + " ......... " + Config.fileList.length + " ......... " + Config.selectedIndex);
                    }


                    context.startActivity(intent);

                }

                }
            });


            // Whatever the database check found, both buttons end hidden, including rows bound
            // while hasRecords is false.
            songView.btnDelete.setVisibility(View.GONE);
            songView.btnDownload.setVisibility(View.GONE);


        }

        /**
         * attachToRoot is false because the RecyclerView adds the row itself; viewGroup is still
         * passed so the layout params are resolved against it.
         */
        public SongView inflateSongView(ViewGroup viewGroup, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(context);
            View songView = inflater.inflate(R.layout.songs_list, viewGroup, false);
            return new SongView(songView);
        }


        /**
         * Holds the views of one row; ButterKnife.bind fills the fields through
         * DownloadActivity$SongAdapter$SongView_ViewBinding, which throws if any id is missing
         * from songs_list.
         */
        class SongView extends RecyclerView.ViewHolder {

            @BindView(R.id.imgthumb)
            ImageView imgthumb;
            @BindView(R.id.txt_songName)
            TextView txtSongName;
            @BindView(R.id.txt_dur)
            TextView txtDur;
            @BindView(R.id.txt_lay)
            LinearLayout txtLay;
            @BindView(R.id.lay)
            RelativeLayout lay;
            @BindView(R.id.btn_download)
            ImageView btnDownload;
            @BindView(R.id.btn_delete)
            ImageView btnDelete;
            @BindView(R.id.name_lay)
            RelativeLayout nameLay;
            @BindView(R.id.seprator1)
            View seprator1;

            public SongView(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
            }
        }
    }
}
