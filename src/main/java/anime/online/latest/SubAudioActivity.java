/*
 * Lists the video files of one archive item in a two-column grid and lets the user stream,
 * download or delete each one. onCreate binds the views, attaches a SongAdapter over
 * displayedSongs and calls loadSongs, whose request for Config.lastUrl fills songs, filters them
 * into displayedSongs and refreshes the grid. Row buttons copy the tapped file into static fields
 * (fileName, originalName, duration) that DownloadTask and the delete dialog read afterwards, so
 * each action works on the row touched last. A row tap writes the list and selection into Config
 * and starts PlayerActivity, on every third tap after an interstitial ad.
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
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import anime.online.latest.model.AudioFile;
import anime.online.latest.model.ItemDetails;
import anime.online.latest.model.Metadata;

import butterknife.BindView;
import butterknife.ButterKnife;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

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

public class SubAudioActivity extends AppCompatActivity {
    /**
     * Static, so it outlives a single instance of this screen. Each row tap adds one and the ad
     * branch fires at 4 and resets to 1: starting from 1, taps go 2, 3, 4, so the third tap, and
     * every third tap after it, shows an ad.
     */
    public static int adClickCount = 1;

    public static Uri downloadedUri = null;
    public static String downloadUrl;
    /**
     * Selection shared between the row buttons and the work they start: the download and delete
     * buttons set fileName, originalName and duration before starting the task or the dialog,
     * which read them later, so another tap in between replaces them.
     */
    static String fileName;
    static String originalName;
    static String duration;
    /**
     * Metadata of the last successful response; its title, date and creator are copied into
     * preferences.
     */
    public static Metadata bookInfo;
    ProgressDialog progressDialog;
    PrefsManager prefsHelper;
    SharedPreferences preferences;
    boolean isPlaying;
    private InterstitialAd interstitialAd;
    @BindView(R.id.adView)
    AdView adView;
    @BindView(R.id.bt_clear)
    ImageButton btClear;
    @BindView(R.id.btnsearch)
    ImageButton btnsearch;
    @BindView(R.id.downlay)
    RelativeLayout downlay;
    @BindView(R.id.et_search)
    EditText etSearch;
    @BindView(R.id.imgfav)
    ImageButton imgfav;
    /**
     * Raw file list of the last response, replaced by a new list on every successful response;
     * only displayedSongs reaches the grid.
     */
    ArrayList<AudioFile> songs;
    ArrayList<Metadata> bookInfos;
    SongAdapter songAdapter;
    DatabaseHelper databaseHelper;
    AudioItem downloadRecord;
    ProgressFragment adManager;
    @BindView(R.id.rec_subaudiolist)
    RecyclerView recSubaudiolist;
    @BindView(R.id.search_bar)
    CardView searchBar;
    String[] titleArray;
    String[] nameArray;
    ProgressDialog downloadDialog;

    /**
     * The very list object the adapter holds, so it is only cleared and refilled, never
     * reassigned; a new list here would leave the adapter showing the old one.
     */
    ArrayList<AudioFile> displayedSongs = new ArrayList<>();
    /**
     * Static scratch counters of the filter loop in loadMetadata, reset for each file examined.
     */
    public static int  matchCount;
    public static int songCount;

    /**
     * Fetches item details for id and rebuilds displayedSongs from them. The request runs
     * asynchronously; Retrofit on Android delivers both callbacks on the main thread, so they may
     * touch views and the adapter directly.
     */
    private void loadMetadata(String id) {

        if (songs != null) {
            songs.clear();
            progressDialog.show();
        }
        progressDialog.show();
        Log.d("OkHttp", "Call API Ads DATA........." + id);
        // The id is appended to the relative path "metadata/", so id "abc" requests "metadata/abc"
        // from the archive service.
        Call<ItemDetails> call = ApiFactory.getArchiveService().getItemDetails("metadata/" + id);
        call.enqueue(new Callback<ItemDetails>() {
            @Override
            public void onResponse(Call<ItemDetails> call, Response<ItemDetails> response) {
                // Dismissed first so the wait dialog closes whether the body is present or null.
                progressDialog.dismiss();

                Log.e("OkHttp", "Response.....get created" + response.toString());
                if (response.body() != null) {

                    // Source and dir of the item; the rows join them with file names into
                    // thumbnail, stream and download URLs, so they have to be set before
                    // notifyDataSetChanged triggers any bind.
                    Config.currentFile = response.body().getSource();
                    Config.currentServer= response.body().getDir();

                    songs = new ArrayList<>();
                    bookInfos = new ArrayList<>();

                    if (songs.size() > 0) {
                        songs.clear();

                    }
                    songs.addAll(response.body().getFiles());
                    bookInfo = response.body().getMetadata();
                    // The same two values plus title, date and creator are saved under the keys
                    // server, direct, title, date and creator.
                    prefsHelper = new PrefsManager(SubAudioActivity.this);

                    prefsHelper.putString("server",Config.currentFile);
                    prefsHelper.putString("direct",Config.currentServer);
                    prefsHelper.putString("title",bookInfo.getTitle());
                    prefsHelper.putString("date",bookInfo.getDate());
                    prefsHelper.putString("creator",bookInfo.getCreator());

                    Log.d("OkHttp", "Data successful..." + response.body().getCreated());
                    // Cleared in place rather than replaced, as the adapter shares this list.
                    if (displayedSongs.size() > 0) {
                        displayedSongs.clear();
                    }
                    // An empty file list leaves the grid empty; a single file is shown whatever
                    // its format; only two or more files go through the format and duplicate
                    // filter.
                    if (songs.size() > 0) {

                        if (songs.size() > 1) {

                            // Index 1 exists here because this branch needs at least two files.
                            Log.d("OkHttp", "format of sound index 1" + songs.get(1).getFormat());
                            // keep one entry per video among the supported formats
                            for (int i=0;i<songs.size();i++)
                            {
                                // songCount snapshots how many entries were kept before this file,
                                // so the inner loop compares the file only with earlier kept
                                // entries.
                                matchCount = 0;
                                songCount = displayedSongs.size();
                                // Three formats are accepted, compared ignoring case: "h.264",
                                // "MPEG4" and "512Kb MPEG4"; files of any other format are
                                // skipped. Because a kept entry blocks later names containing its
                                // stem, the order of the response decides which copy survives:
                                // with "ep1.mp4" (h.264) kept first, a later "ep1_512kb.mp4"
                                // (512Kb MPEG4) contains "ep1" and is dropped.
                                if(songs.get(i).getFormat().equalsIgnoreCase("h.264")) {


                                    // With nothing kept yet there is no stem to compare, so the
                                    // first accepted file is added directly.
                                    if (songCount > 0) {


                                        Log.e("SUB","Size"+songCount);

                                        for(int j=0;j<songCount;j++)
                                        {

                                            Log.e("SUB","Data Checked Files"+songs.get(i).getName()+" Songs "+displayedSongs.get(j).getOriginal());
                                            // A file counts as a duplicate when its name contains
                                            // the stem of an entry already kept. The stem is that
                                            // entry's original name if set, else its own name, cut
                                            // before the last dot: "clip_01.mp4" gives "clip_01".
                                            // Compared names need a dot.
                                            if((displayedSongs.get(j).getOriginal()!= null)?songs.get(i).getName().contains(displayedSongs.get(j).getOriginal().substring(0,displayedSongs.get(j).getOriginal().lastIndexOf("."))):(songs.get(i).getName().contains(displayedSongs.get(j).getName().substring(0,displayedSongs.get(j).getName().lastIndexOf(".")))))
                                            {

                                                matchCount++;
                                            }
                                        }

                                        // Zero matches means no kept stem occurs in this name, so
                                        // the file counts as a new video.
                                        if(matchCount<=0)
                                        {


                                            displayedSongs.add(songs.get(i));
                                            songCount++;
                                            Log.e("SUB","Data Added"+songs.get(i).getName()+" add "+matchCount+" size"+songCount);

                                        }


                                    } else {
                                        displayedSongs.add(songs.get(i));
                                        songCount++;
                                        Log.e("SUB","Data Added"+songs.get(i).getName()+" Size "+songCount);
                                    }
                                }
                                else if(songs.get(i).getFormat().equalsIgnoreCase("MPEG4")){


                                    if (songCount > 0) {


                                        Log.e("SUB","Size"+songCount);

                                        for(int j=0;j<songCount;j++)
                                        {

                                            Log.e("SUB","Data Checked Files"+songs.get(i).getName()+" Songs "+displayedSongs.get(j).getOriginal());
                                            if((displayedSongs.get(j).getOriginal()!= null)?songs.get(i).getName().contains(displayedSongs.get(j).getOriginal().substring(0,displayedSongs.get(j).getOriginal().lastIndexOf("."))):(songs.get(i).getName().contains(displayedSongs.get(j).getName().substring(0,displayedSongs.get(j).getName().lastIndexOf(".")))))
                                            {

                                                matchCount++;
                                            }
                                        }

                                        if(matchCount<=0)
                                        {


                                            displayedSongs.add(songs.get(i));
                                            songCount++;
                                            Log.e("SUB","Data Added"+songs.get(i).getName()+" add "+matchCount+" size"+songCount);

                                        }


                                    } else {
                                        displayedSongs.add(songs.get(i));
                                        songCount++;
                                        Log.e("SUB","Data Added"+songs.get(i).getName()+" size "+songCount);
                                    }
                                }
                                else if(songs.get(i).getFormat().equalsIgnoreCase("512Kb MPEG4")){


                                    if (songCount > 0) {


                                        Log.e("SUB","Size"+songCount);

                                        for(int j=0;j<songCount;j++)
                                        {

                                            Log.e("SUB","Data Checked Files"+songs.get(i).getName()+" Songs "+displayedSongs.get(j).getOriginal());
                                            if((displayedSongs.get(j).getOriginal()!= null)?songs.get(i).getName().contains(displayedSongs.get(j).getOriginal().substring(0,displayedSongs.get(j).getOriginal().lastIndexOf("."))):(songs.get(i).getName().contains(displayedSongs.get(j).getName().substring(0,displayedSongs.get(j).getName().lastIndexOf(".")))))
                                            {

                                                matchCount++;
                                            }
                                        }

                                        if(matchCount<=0)
                                        {


                                            displayedSongs.add(songs.get(i));
                                            songCount++;
                                            Log.e("SUB","Data Added"+songs.get(i).getName()+" add "+matchCount+" size"+songCount);

                                        }


                                    } else {
                                        displayedSongs.add(songs.get(i));
                                        songCount++;
                                        Log.e("SUB","Data Added"+songs.get(i).getName()+" size "+songCount);

                                    }
                                }
                            }
                        } else {
                            // A lone file bypasses the format check entirely.
                            displayedSongs.add(songs.get(0));
                        }

                    }

                    // Redraws from displayedSongs; each bind reads the Config values set above.
                    songAdapter.notifyDataSetChanged();

                    Toast.makeText(SubAudioActivity.this, "Enjoy App", Toast.LENGTH_LONG).show();
                } else {
                    // When response.body() is null only a toast is shown, and the list keeps its
                    // previous contents.
                    Toast.makeText(SubAudioActivity.this, "network problem", Toast.LENGTH_LONG).show();
                }
            }

            // Transport failures keep the earlier list and show the throwable's text in a toast.
            @Override
            public void onFailure(Call<ItemDetails> call, Throwable throwable) {

                progressDialog.dismiss();
                Log.d("TAG", " SERVER DOWN " + throwable.toString());
                Toast.makeText(SubAudioActivity.this, " SERVER DOWN " + throwable.toString(), Toast.LENGTH_LONG).show();

            }
        });
    }

    /**
     * A fresh task per download, since an AsyncTask instance can be executed only once.
     */
    private void startDownload(String downloadUrl) {

        new DownloadTask().execute(downloadUrl);
    }

    /**
     * Tests containment on canonical paths, which resolve ".." segments and symbolic links. The
     * separator appended to the folder path keeps a sibling such as ".../Kpop Music Videos2/x"
     * from passing as inside ".../Kpop Music Videos". An IOException counts as outside, so callers
     * refuse the file.
     */
    private static boolean isInsideFolder(File folder, File file) {
        try {
            String base = folder.getCanonicalPath() + File.separator;
            return file.getCanonicalPath().startsWith(base);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Downloads one file into the external folder, publishes percent progress to dialog 0, then
     * records the file in the database when the download succeeded.
     */
    class DownloadTask extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showDialog(0);
        }

        /**
         * Returns null on success or the exception text on failure; onPostExecute tells the two
         * apart by that null.
         */
        @Override
        protected String doInBackground(String... f_url) {
            int count;
            try {
                // Only the first URL passed to execute is used.
                URL url = new URL(f_url[0]);
                // This connection serves only to read the content length; the bytes themselves
                // come from a second request made by url.openStream().
                URLConnection connection = url.openConnection();
                connection.connect();

                // this will be useful so that you can show a tipical 0-100%
                // progress bar
                int lenghtOfFile = connection.getContentLength();

                // getContentLength gives -1 when the server sends no length.
                Log.d("ANDRO_ASYNC", "Lenght of file: " + lenghtOfFile);

                // download the file
                InputStream input = new BufferedInputStream(url.openStream());
                // Same folder that removeSong deletes from. A failed mkdirs is only logged; the
                // FileOutputStream below then throws and the task reports failure.
                File folder = new File(Environment.getExternalStorageDirectory().toString(), "Kpop Music Videos");

                boolean success = true;

                if (!folder.exists()) {
                    success = folder.mkdirs();
                }
                if (!success) {

                    Log.e("TAG", "not created folder");
                }
                // fileName is the static set by the download button before startDownload, with
                // apostrophes removed.
                File requiredFile = new File(folder, fileName);
                // A name whose canonical path leaves the folder, for example one with "../"
                // segments, is refused before any file is opened for writing; the input stream is
                // closed first.
                if (!isInsideFolder(folder, requiredFile)) {
                    input.close();
                    throw new IOException("Invalid file name: " + fileName);
                }
                // An older copy is deleted so the new download replaces it.
                if (requiredFile.exists()) {
                    requiredFile.delete();
                }

                OutputStream output = new FileOutputStream(requiredFile);
                // Set before copying begins, so it names the file even if the copy then fails.
                downloadedUri = Uri.fromFile(requiredFile);

                Log.e("PATH", "back ground DOWN PATH...... " + downloadedUri);


                // Reads in 1 KB chunks and publishes a percent after each chunk.
                byte data[] = new byte[1024];

                long total = 0;

                while ((count = input.read(data)) != -1) {
                    total += count;
                    // Percent is total bytes times 100 over the length: 512 of 2048 bytes gives
                    // 25. The product is a long, so large files do not overflow it. A length of 0
                    // makes the division throw ArithmeticException, which the catch turns into a
                    // failed result; a length of -1 yields negative values.
                    publishProgress("" + (int) ((total * 100) / lenghtOfFile));
                    output.write(data, 0, count);
                }
                output.flush();
                output.close();
                input.close();
            } catch (Exception e) {
                // Any exception, from a bad URL to a write error, becomes the result string shown
                // in the failure toast.
                return e.toString();
            }
            return null;
        }

        /**
         * Runs on the main thread through onProgressUpdate; parses the percent string and moves
         * the bar of the dialog that onCreateDialog created for id 0.
         */
        protected void updateProgress(String... progress) {
            Log.d("ANDRO_ASYNC", progress[0]);
            downloadDialog.setProgress(Integer.parseInt(progress[0]));
        }

        @Override
        protected void onProgressUpdate(String... progress) {
            updateProgress(progress);
        }

        @Override
        protected void onPostExecute(String result) {
            onDownloadComplete(result);
        }

        protected void onDownloadComplete(String result) {
            // Closed before checking the result so the dialog goes away on failure as well.
            dismissDialog(0);
            // A failed download carries its error: it is reported and not recorded.
            if (result != null) {
                Toast.makeText(SubAudioActivity.this, "Download Failed " + result, Toast.LENGTH_SHORT).show();
                return;
            }
            Log.e("PATH", "Post DOWN PATH...... " + downloadedUri.toString());
            // A new helper is opened and closed around the single insert.
            databaseHelper = new DatabaseHelper(
                    SubAudioActivity.this.getBaseContext());
            databaseHelper.open();
            // Values go into setters whose names differ from their content: the source into
            // setUrl, the dir into setDuration, the local Uri into setImage, the server's file
            // name into setDescription and the length into setTitle. Code reading these rows has
            // to use the same mapping; bindSong's lookups pass the apostrophe-free name and
            // Config.currentServer.
            downloadRecord = new AudioItem();
            downloadRecord.setName(fileName);
            downloadRecord.setUrl(Config.currentFile);
            downloadRecord.setDuration(Config.currentServer);
            downloadRecord.setImage(downloadedUri.toString());
            downloadRecord.setDescription(originalName);
            downloadRecord.setTitle(duration);
            databaseHelper.insert(downloadRecord);
            databaseHelper.close();
            Toast.makeText(SubAudioActivity.this, "Download Complete",
                    Toast.LENGTH_SHORT).show();
            // Rebinding switches the downloaded row from its download button to its delete button.
            songAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Without a connection only a toast appears and the grid stays empty.
     */
    private void loadSongs() {
        if (NetworkUtil.isConnected(this)) {
            loadMetadata(Config.lastUrl);

        } else {
            Toast.makeText(SubAudioActivity.this, getResources().getString(R.string.no_internet_connect), Toast.LENGTH_LONG).show();
        }

    }

    /**
     * Adapter over the list it is given, which onCreate passes as displayedSongs; it keeps no
     * copy, so changes to that list appear on notifyDataSetChanged.
     */
    class SongAdapter extends RecyclerView.Adapter {

        /**
         * Overwritten by every bind, so it only describes the row bound last.
         */
        boolean isDownloaded = false;
        Context context;
        /**
         * Shadows the activity's songs field: inside the adapter, songs means the displayed,
         * filtered list.
         */
        ArrayList<AudioFile> songs;

        public SongAdapter(Context context, ArrayList<AudioFile> songs) {
            this.context = context;
            this.songs = songs;

        }

        @Override
        public int getItemCount() {
            return songs.size();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindSong((SongView) holder, position);
        }

        /**
         * Binds one row: loads its thumbnail, picks the download or delete button from the
         * database, formats length and title, and wires the three click handlers. A DatabaseHelper
         * is opened into the activity's databaseHelper field for the lookups and closed at the
         * end.
         */
        public void bindSong(SongView view, final int position) {

            final AudioFile audio = songs.get(position);
            databaseHelper = new DatabaseHelper(
                    SubAudioActivity.this.getBaseContext());
            databaseHelper.open();


            com.bumptech.glide.Glide.with(context).load("https://" + Config.currentFile + Config.currentServer + "/" + Config.lastUrl + ".thumbs/" + audio.getName().replace(".mp4", "") + "_000001.jpg").into(view.imgthumb);


            // With no records at all every row shows download; otherwise the row shows delete when
            // a record exists for its name without apostrophes under the current dir, matching the
            // name DownloadTask stored.
            if (databaseHelper.hasRecords()) {

                if (databaseHelper.isValidRecord(audio.getName().replace("'", ""), Config.currentServer)) {
                    isDownloaded = true;
                    view.btnDownload.setVisibility(View.GONE);
                    view.btnDelete.setVisibility(View.VISIBLE);

                } else {
                    isDownloaded = false;
                    view.btnDelete.setVisibility(View.GONE);
                    view.btnDownload.setVisibility(View.VISIBLE);
                }
            } else {
                isDownloaded = false;
                view.btnDelete.setVisibility(View.GONE);
                view.btnDownload.setVisibility(View.VISIBLE);

            }
            // The row's own state, for its tap: isDownloaded changes with every row bound later.
            final boolean rowDownloaded = isDownloaded;

            // split takes a regular expression, so the dot matches any character; result[0] is the
            // name before the first match, or the whole name when there is none, and serves only
            // as the fallback title.
            String[] result = audio.getName().split(".ogv");
            // A length containing a colon is shown as given; otherwise it is read as seconds and
            // formatted HH:MM:SS. "3725.5" gives 1 h (3725.5/3600), 2 min (125.5/60) and 5 s
            // (3725.5 mod 60), shown as "01:02:05". A non-numeric length without a colon throws
            // NumberFormatException.
            if (audio.getLength().contains(":")) {
                view.txtDur.setText(audio.getLength());
            } else {

                int hours = (int) (Double.valueOf(audio.getLength()) / 3600.0);
                long minutes = (long) ((Double.valueOf(audio.getLength()) % 3600.0) / 60.0);
                int seconds = (int) (Double.valueOf(audio.getLength()) % 60.0);

                String songDuration = String.format("%02d:%02d:%02d", hours, minutes,
                        seconds);
                view.txtDur.setText(songDuration);

            }

            // The title has "M_V" removed; without a title the name before ".ogv" is shown with
            // underscores as spaces.
            if (audio.getTitle() != null) {
                view.txtSongName.setText(audio.getTitle().replace("M_V", ""));
            } else {
                view.txtSongName.setText(result[0].replace("_", " "));
            }
            // A tap opens PlayerActivity for this row. Every third tap first loads an
            // interstitial, and the player then starts from the ad callbacks instead of directly.
            view.lay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    adClickCount++;
                    if (adClickCount >= 4) {

                        adClickCount = 1;
                        // The ProgressFragment covers the wait; it is dismissed when the ad opens
                        // or fails to load.
                        adManager.show(SubAudioActivity.this.getSupportFragmentManager(), "");
                        interstitialAd.loadAd(new com.google.android.gms.ads.AdRequest.Builder().build());
                        interstitialAd.setAdListener(new com.google.android.gms.ads.AdListener() {
                            @Override
                            public void onAdLoaded() {
                                super.onAdLoaded();
                                // The ad is shown as soon as it has loaded.
                                if (interstitialAd.isLoaded()) {
                                    interstitialAd.show();
                                }
                            }

                            @Override
                            public void onAdFailedToLoad(int errorCode) {
                                super.onAdFailedToLoad(errorCode);
                                adManager.dismiss();
                                // selectedIndex >= 0 means an earlier tap filled
                                // Config.serverList. The previous selection's name is compared
                                // with the tapped row's name, so notificationShown is true only
                                // when the same file is tapped again. This has to run before
                                // serverList and selectedIndex are overwritten below.
                                if (Config.selectedIndex >= 0) {
                                    Log.e("TAG", "Same playing check. " + Config.serverList[Config.selectedIndex].equalsIgnoreCase(songs.get(position).getName()));
                                    Log.e("TAG", "Same playing check playing value..   " + Config.serverList[Config.selectedIndex]);
                                    Log.e("TAG", "Same playing check clicked value..   " + songs.get(position).getName());

                                    if (Config.serverList[Config.selectedIndex].equalsIgnoreCase(songs.get(position).getName()))
                                        Config.notificationShown = true;
                                    if (!Config.serverList[Config.selectedIndex].equalsIgnoreCase(songs.get(position).getName()))
                                        Config.notificationShown = false;

                                }
                                // Parallel arrays for the player: file names, and titles that fall
                                // back to the name when a file has none.
                                nameArray = new String[songs.size()];

                                titleArray = new String[songs.size()];
                                for (int i = 0; i < songs.size(); i++) {

                                    nameArray[i] = songs.get(i).getName();

                                    if (songs.get(i).getTitle() == null)
                                        titleArray[i] = songs.get(i).getName();
                                    else
                                        titleArray[i] = songs.get(i).getTitle();
                                }

                                // Kept in Config so the next tap can compare its row against this
                                // selection.
                                Config.serverList = nameArray;
                                Config.fileList = titleArray;
                                Config.selectedIndex = position;


                                if (rowDownloaded) {

                                    Intent i = new Intent(getApplicationContext(),
                                            PlayerActivity.class);
                                    i.putExtra("imgname", Config.currentTitle);
                                    i.putExtra("downname", audio.getTitle());
                                    i.putExtra("downpath", databaseHelper.getSavedPath(audio.getName().replace("'", ""), Config.currentServer));
                                    i.putExtra("position", Config.selectedIndex);
                                    i.putExtra("server", Config.currentFile);
                                    i.putExtra("direct", Config.currentServer);
                                    i.putExtra("namearray", nameArray);
                                    i.putExtra("playing", isPlaying);
                                    i.putExtra("titlearray", titleArray);
                                    i.putExtra("fromnoti", false);

                                    Log.e("TAG", "Passign down data.... " + Config.currentTitle + " ......... " + Config.currentFile + " ......... " + Config.currentServer + " ......... " + Config.serverList.length + " ......... " + Config.fileList.length + " ......... " + Config.selectedIndex);

                                    Log.e("TAG", "Same playing passing check. " + Config.notificationShown);

                                    context.startActivity(i);

                                } else {


                                    Intent i = new Intent(getApplicationContext(),
                                            PlayerActivity.class);
                                    i.putExtra("imgname", Config.currentTitle);
                                    i.putExtra("path", "https://" + Config.currentFile + Config.currentServer + "/" + audio.getName());
                                    i.putExtra("server", Config.currentFile);
                                    i.putExtra("direct", Config.currentServer);
                                    i.putExtra("namearray", nameArray);
                                    i.putExtra("titlearray", titleArray);
                                    i.putExtra("position", Config.selectedIndex);
                                    i.putExtra("fromnoti", false);

                                    Log.e("TAG", "Same playing passing check. " + Config.notificationShown);

                                    Log.e("TAG", "Passign data.... " + Config.currentTitle + " ......... " + Config.currentFile + " ......... " + Config.currentServer + " ......... " + Config.serverList.length + " ......... " + Config.fileList.length + " ......... " + Config.selectedIndex);


                                    context.startActivity(i);

                                }


                            }

                            @Override
                            public void onAdOpened() {
                                super.onAdOpened();
                                adManager.dismiss();
                            }

                            @Override
                            public void onAdClosed() {
                                super.onAdClosed();

                                if (Config.selectedIndex >= 0) {
                                    Log.e("TAG", "Same playing check. " + Config.serverList[Config.selectedIndex].equalsIgnoreCase(songs.get(position).getName()));
                                    Log.e("TAG", "Same playing check playing value..   " + Config.serverList[Config.selectedIndex]);
                                    Log.e("TAG", "Same playing check clicked value..   " + songs.get(position).getName());

                                    if (Config.serverList[Config.selectedIndex].equalsIgnoreCase(songs.get(position).getName()))
                                        Config.notificationShown = true;
                                    if (!Config.serverList[Config.selectedIndex].equalsIgnoreCase(songs.get(position).getName()))
                                        Config.notificationShown = false;

                                }
                                nameArray = new String[songs.size()];

                                titleArray = new String[songs.size()];

                                for (int i = 0; i < songs.size(); i++) {

                                    nameArray[i] = songs.get(i).getName();

                                    if (songs.get(i).getTitle() == null)
                                        titleArray[i] = songs.get(i).getName();
                                    else
                                        titleArray[i] = songs.get(i).getTitle();
                                }

                                Config.serverList = nameArray;
                                Config.fileList = titleArray;

                                Config.selectedIndex = position;
                                if (rowDownloaded) {

                                    Intent i = new Intent(getApplicationContext(),
                                            PlayerActivity.class);
                                    i.putExtra("imgname", Config.currentTitle);
                                    i.putExtra("downname", audio.getTitle());
                                    i.putExtra("downpath", databaseHelper.getSavedPath(audio.getName().replace("'", ""), Config.currentServer));
                                    i.putExtra("position", Config.selectedIndex);
                                    i.putExtra("server", Config.currentFile);
                                    i.putExtra("direct", Config.currentServer);
                                    i.putExtra("namearray", nameArray);
                                    i.putExtra("playing", isPlaying);
                                    i.putExtra("titlearray", titleArray);
                                    i.putExtra("fromnoti", false);

                                    Log.e("TAG", "Passign down data.... " + Config.currentTitle + " ......... " + Config.currentFile + " ......... " + Config.currentServer + " ......... " + Config.serverList.length + " ......... " + Config.fileList.length + " ......... " + Config.selectedIndex);

                                    Log.e("TAG", "Same playing passing check. " + Config.notificationShown);

                                    context.startActivity(i);

                                } else {


                                    Intent i = new Intent(getApplicationContext(),
                                            PlayerActivity.class);
                                    i.putExtra("imgname", Config.currentTitle);
                                    i.putExtra("path", "https://" + Config.currentFile + Config.currentServer + "/" + audio.getName());
                                    i.putExtra("server", Config.currentFile);
                                    i.putExtra("direct", Config.currentServer);
                                    i.putExtra("namearray", nameArray);
                                    i.putExtra("titlearray", titleArray);
                                    i.putExtra("position", Config.selectedIndex);
                                    i.putExtra("fromnoti", false);

                                    Log.e("TAG", "Same playing passing check. " + Config.notificationShown);

                                    Log.e("TAG", "Passign data.... " + Config.currentTitle + " ......... " + Config.currentFile + " ......... " + Config.currentServer + " ......... " + Config.serverList.length + " ......... " + Config.fileList.length + " ......... " + Config.selectedIndex);

                                    context.startActivity(i);
                                }


                            }
                        });
                        // In the ad branch the player starts from the listener's onAdFailedToLoad
                        // or onAdClosed callbacks. Returning here keeps the plain path below from
                        // starting it a second time.
                        return;
                    }


                    // Plain path, taken on the taps that show no ad.
                    if (Config.selectedIndex >= 0) {
                        Log.e("TAG", "Same playing check. " + Config.serverList[Config.selectedIndex].equalsIgnoreCase(songs.get(position).getName()));
                        Log.e("TAG", "Same playing check playing value..   " + Config.serverList[Config.selectedIndex]);
                        Log.e("TAG", "Same playing check clicked value..   " + songs.get(position).getName());

                        if (Config.serverList[Config.selectedIndex].equalsIgnoreCase(songs.get(position).getName()))
                            Config.notificationShown = true;
                        if (!Config.serverList[Config.selectedIndex].equalsIgnoreCase(songs.get(position).getName()))
                            Config.notificationShown = false;

                    }
                    nameArray = new String[songs.size()];

                    titleArray = new String[songs.size()];
                    for (int i = 0; i < songs.size(); i++) {

                        nameArray[i] = songs.get(i).getName();

                        if (songs.get(i).getTitle() == null)
                            titleArray[i] = songs.get(i).getName();
                        else
                            titleArray[i] = songs.get(i).getTitle();
                    }

                    Config.serverList = nameArray;
                    Config.fileList = titleArray;
                    Config.selectedIndex = position;

                    // Same local-or-stream choice as in the ad callbacks.
                    if (rowDownloaded) {

                        Intent i = new Intent(getApplicationContext(),
                                PlayerActivity.class);
                        i.putExtra("imgname", Config.currentTitle);
                        i.putExtra("downname", audio.getTitle());
                        i.putExtra("downpath", databaseHelper.getSavedPath(audio.getName().replace("'", ""), Config.currentServer));
                        i.putExtra("position", Config.selectedIndex);
                        i.putExtra("server", Config.currentFile);
                        i.putExtra("direct", Config.currentServer);
                        i.putExtra("namearray", nameArray);
                        i.putExtra("playing", isPlaying);
                        i.putExtra("titlearray", titleArray);
                        i.putExtra("fromnoti", false);

                        Log.e("TAG", "Passign down data.... " + Config.currentTitle + " ......... " + Config.currentFile + " ......... " + Config.currentServer + " ......... " + Config.serverList.length + " ......... " + Config.fileList.length + " ......... " + Config.selectedIndex);

                        Log.e("TAG", "Same playing passing check. " + Config.notificationShown);

                        context.startActivity(i);

                    } else {


                        Intent i = new Intent(getApplicationContext(),
                                PlayerActivity.class);
                        i.putExtra("imgname", Config.currentTitle);
                        i.putExtra("path", "https://" + Config.currentFile + Config.currentServer + "/" + audio.getName());
                        i.putExtra("server", Config.currentFile);
                        i.putExtra("direct", Config.currentServer);
                        i.putExtra("namearray", nameArray);
                        i.putExtra("titlearray", titleArray);
                        i.putExtra("position", Config.selectedIndex);
                        i.putExtra("fromnoti", false);

                        Log.e("TAG", "Same playing passing check. " + Config.notificationShown);

                        Log.e("TAG", "Passign data.... " + Config.currentTitle + " ......... " + Config.currentFile + " ......... " + Config.currentServer + " ......... " + Config.serverList.length + " ......... " + Config.fileList.length + " ......... " + Config.selectedIndex);


                        context.startActivity(i);

                    }


                }
            });

            // Stores this row's length, server name and apostrophe-free name for the dialog's
            // removeSong call, then asks for confirmation.
            view.btnDelete.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    duration = audio.getLength();
                    originalName = audio.getName();
                    fileName = (audio.getName().contains("'")) ? audio.getName().replace(
                            "'", "") : audio.getName();

                    showDeleteDialog();
                    // Runs at once, before the user answers; the refresh after an actual deletion
                    // comes from removeSong.
                    notifyDataSetChanged();
                }
            });

            // Downloads only when storage permissions are already granted; otherwise a permission
            // request is made and the user has to tap again.
            view.btnDownload.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {


                    Log.e("TAG", " download btn clicked");
                    if (checkStoragePermissions()) {

                        // Apostrophes are dropped from the name used on disk, as the lookups drop
                        // them; originalName keeps the server name unchanged.
                        fileName = (audio.getName().contains("'")) ? audio.getName().replace("'",
                                "") : audio.getName();
                        duration = audio.getLength();
                        originalName = audio.getName();

                        downloadUrl = "https://" + Config.currentFile + "/" + Config.currentServer + "/" + audio.getName();
                        Log.e("TAG", "path download " + downloadUrl + " length" + audio.getLength() + " name " + originalName);

                        startDownload(downloadUrl);

                    } else {
                        checkStoragePermissions();
                    }

                }
            });

            // Closed once the row is bound; later handlers on this row use whichever helper the
            // databaseHelper field holds by then.
            databaseHelper.close();
        }


        /**
         * Inflated with attachToRoot false, since RecyclerView adds the row to the grid itself.
         */
        public SongView createSongView(ViewGroup viewGroup, int i) {
            View view = LayoutInflater.from(context).inflate(R.layout.songs_list, viewGroup, false);
            return new SongView(view);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createSongView(parent, viewType);
        }

        /**
         * Holder for one grid cell; its fields are filled by ButterKnife.bind through the
         * SongView_ViewBinding class.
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

            @BindView(R.id.btn_download)
            ImageView btnDownload;

            @BindView(R.id.btn_delete)
            ImageView btnDelete;

            @BindView(R.id.name_lay)
            RelativeLayout nameLay;

            @BindView(R.id.lay)
            RelativeLayout lay;

            @BindView(R.id.seprator1)
            View seprator1;


            public SongView(View itemView) {
                super(itemView);

                ButterKnife.bind(this, itemView);
            }
        }
    }

    /**
     * Removes the local copy of filename under dir server and then its database row. notifyDataSetChanged()
     * on the adapter runs whatever the outcome.
     */
    public void removeSong(String filename, String server) {

        String url = databaseHelper.getSavedPath(filename, server);
        Uri path = Uri.parse(url);

        // Same folder DownloadTask writes into; created when missing.
        File folder = new File(Environment.getExternalStorageDirectory().toString(), "Kpop Music Videos");
        if (!folder.exists()) {
            folder.mkdirs();
        }

        // The file looked up is the one DownloadTask wrote, <filename> in this folder. A name that
        // escapes the folder leaves both the file and the database row untouched.
        File file = new File(folder, filename);
        if (!isInsideFolder(folder, file)) {
            songAdapter.notifyDataSetChanged();
            return;
        }
        // Deletion is tried in steps: the plain path, then the canonical file, then
        // Context.deleteFile with the bare name, which acts only on the app's private files
        // directory.
        file.delete();
        if (file.exists()) {
            try {
                file.getCanonicalFile().delete();
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (file.exists()) {
                getApplicationContext().deleteFile(file.getName());
            }
        }

        // The database row goes only once the file is gone, so a file that survives every attempt
        // keeps its record and its row keeps the delete button.
        if (!file.exists()) {
            databaseHelper.delete(filename, server);

        }
        songAdapter.notifyDataSetChanged();

    }

    /**
     * Order matters: views are bound before use, and songAdapter has to exist before loadSongs,
     * because the response callback calls songAdapter.notifyDataSetChanged.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sub_audio);
        ButterKnife.bind(SubAudioActivity.this);
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("please Wait.....");
        progressDialog.setCancelable(false);
        preferences = SubAudioActivity.this.getSharedPreferences("audiobook_prefs", Context.MODE_PRIVATE);
        adManager = new ProgressFragment();
        // Created here with the ad unit id from resources; ads are requested only on the third-tap
        // path.
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getResources().getString(R.string.interad));
        prefsHelper = new PrefsManager(SubAudioActivity.this);

        // Two columns, scrolling vertically.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(SubAudioActivity.this, 2);
        gridLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
        recSubaudiolist.setLayoutManager(gridLayoutManager);
        recSubaudiolist.setHasFixedSize(true);
        Log.d("TAG", "Songs list size" + displayedSongs.size());
        songAdapter = new SongAdapter(SubAudioActivity.this, displayedSongs);
        recSubaudiolist.setAdapter(songAdapter);
        // The search field serves as a caption: "Videos From " followed by the item id.
        etSearch.setText("Videos From "+Config.lastUrl);

        // Opens DownloadActivity only when the database holds at least one record; otherwise "No
        // Downloads" is shown.
        imgfav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                databaseHelper = new DatabaseHelper(
                        SubAudioActivity.this.getBaseContext());
                databaseHelper.open();
                if (databaseHelper.hasRecords()) {

                    Intent intent = new Intent(SubAudioActivity.this, DownloadActivity.class);
                    startActivity(intent);

                } else {

                    Toast.makeText(SubAudioActivity.this, "No Downloads", Toast.LENGTH_SHORT).show();
                }

                databaseHelper.close();

            }
        });
        // Loads the list last, once the adapter and the wait dialog exist.
        loadSongs();


    }

    /**
     * Confirmation for the delete button; on "Yes" removeSong gets the static fileName, that is
     * the name without apostrophes, and the current dir. It is cancelable, so back dismisses it
     * without deleting.
     */
    private void showDeleteDialog() {
        AlertDialog.Builder ad = new AlertDialog.Builder(SubAudioActivity.this);


        ad.setMessage("Do you want to delete this song???");
        ad.setCancelable(true);

        ad.setPositiveButton("Yes", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
                removeSong(fileName, Config.currentServer);
            }
        });

        ad.setNegativeButton("No", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });

        ad.create().show();
    }

    /**
     * Returns true only when write, read and wallpaper permissions are all granted. The else-if
     * chain asks for at most one missing permission per call, in that order: with write and read
     * both missing, only write is requested, and a later call asks for read. While any is missing
     * it returns false right after sending the request with code 123.
     */
    private boolean checkStoragePermissions() {

        int readStoragePermissions = android.support.v4.content.ContextCompat.checkSelfPermission(this,
                android.Manifest.permission.READ_EXTERNAL_STORAGE);

        int writeStoragePermissions = android.support.v4.content.ContextCompat.checkSelfPermission(this,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE);

        int setWallPaperPermissions = android.support.v4.content.ContextCompat.checkSelfPermission(this,
                android.Manifest.permission.SET_WALLPAPER);

        List<String> permissions = new ArrayList<String>();

        if (writeStoragePermissions != PackageManager.PERMISSION_GRANTED) {
            permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);

        } else if (readStoragePermissions != PackageManager.PERMISSION_GRANTED) {
            permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);

        } else if (setWallPaperPermissions != PackageManager.PERMISSION_GRANTED) {
            permissions.add(Manifest.permission.SET_WALLPAPER);

        }

        if (!permissions.isEmpty()) {

            android.support.v4.app.ActivityCompat.requestPermissions(SubAudioActivity.this, permissions
                            .toArray(new String[permissions.size()]),
                    123);
            return false;
        } else {

            return true;
        }

    }

    /**
     * The Activity's managed dialogs call this once per id and reuse the result on later
     * showDialog(0) calls, so downloadDialog keeps pointing at the shown dialog. Id 0 gives the
     * non-cancelable horizontal bar that updateProgress drives; any other id gives null.
     */
    @Override
    protected Dialog onCreateDialog(int id) {
        switch (id) {
            case 0:
                downloadDialog = new ProgressDialog(this);
                downloadDialog.setMessage("Downloading file..");
                downloadDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                downloadDialog.setCancelable(false);
                downloadDialog.show();
                return downloadDialog;
            default:
                return null;
        }
    }

}
