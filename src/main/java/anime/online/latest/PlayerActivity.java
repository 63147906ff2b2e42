/*
 * Plays one item from a list kept in the static Config fields by creating a SimpleExoPlayer and
 * passing it to a MusicService. onCreate copies the launching intent's extras into Config: the
 * name array, the title array, the position, and the server and direct values. It then either
 * reattaches to the item already playing through prepareVideoPlayer or builds a new player through
 * preparePlayer. Both prepare methods ask DatabaseHelper whether the current item has a saved
 * copy, which decides the title text and whether a network check runs. controlClick moves
 * Config.selectedIndex according to the static repeat and shuffle flags, and onDestroy resets the
 * shared Config state.
 */
package anime.online.latest;

import android.app.ProgressDialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;
import com.google.android.exoplayer2.ui.DefaultTimeBar;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import anime.online.latest.database.DatabaseHelper;
import anime.online.latest.helper.Config;
import anime.online.latest.helper.NetworkUtil;
import anime.online.latest.helper.ProgressCalculator;

import java.util.ArrayList;

public class PlayerActivity extends AppCompatActivity {
    AdView adView;
    String filePath;
    Uri uri;
    ImageView pauseButton;
    DefaultTimeBar timeBar;
    Toolbar toolbar;
    /**
     * Each prepare method assigns a new instance here, attaches it to videoView and passes that
     * same instance to musicService.
     */
    public static SimpleExoPlayer player;
    /**
     * Created when the activity object is built, so it posts to the main thread's looper;
     * progressRunnable uses it.
     */
    private Handler handler = new Handler();
    private double lastProgress = 0;
    ImageView imageView;
    ImageView playButton;
    private boolean resumed = true;
    ImageButton skipPrevButton, skipNextButton;
    private MediaPlayer mediaPlayer;
    private ProgressCalculator progressTracker;
    /**
     * fromNotification comes from the "fromnoti" extra in onCreate; shuffle and repeat decide how
     * controlClick picks the next index.
     */
    public static boolean fromNotification, shuffle, repeat;
    static String downloadPath, imageName, downloadName;
    boolean isDownloaded = false;
    /**
     * Created and configured in onCreate but not shown there; onDestroy dismisses it.
     */
    public static ProgressDialog progressDialog;
    ArrayList<Uri> uriList = new ArrayList<>();
    /**
     * View bindings for the player UI controls
     */
    @BindView(R.id.buttons_lay)
    LinearLayout buttonsLay;
    @BindView(R.id.player_control)
    LinearLayout playerControl;
    @BindView(R.id.txt_song_detail)
    TextView txtSongDetail;
    @BindView(R.id.play_screen_relay)
    RelativeLayout playScreenRelay;
    @BindView(R.id.parent_view)
    RelativeLayout parentView;
    @BindView(R.id.txt_song_name)
    TextView txtSongName;
    @BindView(R.id.video_view)
    PlayerView videoView;
    DatabaseHelper database;
    /**
     * Replaced by a new MusicService object in every onCreate, so the static field points at the
     * latest screen's service.
     */
    public static MusicService musicService;
    PhoneStateListener phoneStateListener;

    // Refreshes the progress every 100 ms while the media player is playing
    private Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            // The check comes after the update, so one last update still runs when playback has
            // just stopped, and nothing is reposted after that.
            if (mediaPlayer.isPlaying()) {
                handler.postDelayed(this, 100L);
            }
        }
    };

    /**
     * Reads duration and position in milliseconds from mediaPlayer and hands both to
     * progressTracker, which does the percentage work.
     */
    private void updateProgress() {
        long duration = mediaPlayer.getDuration();
        long position = mediaPlayer.getCurrentPosition();
        progressTracker.calculatePercent(position, duration);
    }

    /**
     * Media control player
     *
     * @param view
     */
    public void controlClick(View view) {

        // Both skip branches release the current player first. A branch that breaks reaches
        // preparePlayer at the end with the index it left in Config. A branch that returns leaves
        // nothing prepared unless it called preparePlayer itself.
        switch (view.getId()) {

            case R.id.exo_skipnext:
                musicService.releasePlayer();
                // Repeat leaves selectedIndex unchanged, so preparePlayer below restarts the same
                // item.
                if (repeat) {
                    break;
                } else if (shuffle) {
                    // Math.random() lies in [0,1), so the truncating cast gives 0..length-1. For
                    // example, with 5 entries a draw of 0.93 gives 4.6, which becomes 4. The
                    // current index can be drawn again.
                    Config.selectedIndex = (int) (Math.random() * Config.serverList.length);
                } else if (Config.selectedIndex >= Config.serverList.length - 1) {
                    Snackbar.make(parentView, "No Next Song", Snackbar.LENGTH_SHORT).show();
                    return;
                } else {
                    playButton.setVisibility(View.VISIBLE);
                    Config.selectedIndex = Config.selectedIndex + 1;
                    Log.d("TAG", "Position of song" + Config.selectedIndex);
                }
                break;
            case R.id.exo_skipprev:
                musicService.releasePlayer();
                // Repeat on previous restarts the same item on a new player and returns; shuffle
                // picks an item as next does.
                if (repeat) {
                    preparePlayer();
                    playButton.setVisibility(View.GONE);
                    pauseButton.setVisibility(View.VISIBLE);
                    return;
                } else if (shuffle) {
                    playButton.setVisibility(View.VISIBLE);
                    pauseButton.setVisibility(View.GONE);
                    Config.selectedIndex = (int) (Math.random() * Config.serverList.length);
                    break;
                } else if (Config.selectedIndex <= 0) {
                    Snackbar.make(parentView, "No Previous Song", Snackbar.LENGTH_SHORT).show();
                    return;
                } else {
                    playButton.setVisibility(View.VISIBLE);
                    Config.selectedIndex = Config.selectedIndex - 1;
                    Log.d("TAG", "Position of song" + Config.selectedIndex);
                }
                break;
            default:
                // Any view other than the two skip buttons is ignored without touching the player.
                return;
        }

        preparePlayer();
    }

    /**
     * Attaches a new player to the screen and resumes the current item
     */
    public void prepareVideoPlayer() {
        // This new instance is the one videoView shows and the one passed to
        // musicService.resumePlayback below.
        player = ExoPlayerFactory.newSimpleInstance(
                new DefaultRenderersFactory(PlayerActivity.this),
                new DefaultTrackSelector(), new DefaultLoadControl());

        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) videoView.getLayoutParams();

        // Sizes the view to the full display in pixels, read from the window's default display,
        // and fills it without keeping the aspect ratio.
        DisplayMetrics metrics = new DisplayMetrics();
        PlayerActivity.this.getWindowManager().getDefaultDisplay().getMetrics(metrics);

        params.width = metrics.widthPixels;
        params.height = metrics.heightPixels;

        videoView.setLayoutParams(params);
        videoView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FILL);
        Log.e("TAG", "Video view heightwidth" + videoView.getWidth() + videoView.getHeight());

        videoView.setPlayer(player);

        /**
         * Title display according to whether the video is saved offline or played online
         */
        database = new DatabaseHelper(getApplicationContext());
        database.open();
        int downloaded = 0;
        // An item counts as saved only when the table has records and the pair of its serverList
        // name and Config.currentServer matches a record.
        if (database.hasRecords()) {
            Log.e("TAG", "arguents passes in valid record and get path... name" + Config.serverList[Config.selectedIndex] + ".." + "dir.." + Config.currentServer);
            if (database.isValidRecord(Config.serverList[Config.selectedIndex], Config.currentServer)) {
                Log.e("TAG", " get path... name " + database.getSavedPath(Config.serverList[Config.selectedIndex], Config.currentServer));

                Log.e("TAG", "Player resume name playing " + Config.fileList[Config.selectedIndex]);
                // contains tests the literal text, but split takes a regex in which the dot
                // matches any character. For "Episode 1.ogv", title[0] is "Episode 1".
                if (Config.fileList[Config.selectedIndex].contains(".ogv")) {
                    String[] title = Config.fileList[Config.selectedIndex].split(".ogv");
                    txtSongName.setText(title[0]);

                } else {
                    txtSongName.setText(Config.fileList[Config.selectedIndex]);
                }

                isDownloaded = true;
                downloaded = 1;
            } else {

                // In this branch only the ".mp3" ending is stripped; any other name is shown as it
                // is.
                if (Config.fileList[Config.selectedIndex].contains(".mp3")) {

                    String[] title = Config.fileList[Config.selectedIndex].split(".mp3");
                    txtSongName.setText(title[0]);
                } else {
                    txtSongName.setText(Config.fileList[Config.selectedIndex]);
                }
            }
        } else {
            Log.e("TAG", "Player resume name playing " + Config.fileList[Config.selectedIndex]);
            if (Config.fileList[Config.selectedIndex].contains(".ogv")) {
                String[] title = Config.fileList[Config.selectedIndex].split(".ogv");
                txtSongName.setText(title[0]);

            } else {
                txtSongName.setText(Config.fileList[Config.selectedIndex]);
            }
        }
        database.close();

        Log.e("TAG", "Imagepath... https://archive.org/services/img/" + Config.currentTitle);
        // downloaded is 1 only after a database match; an item that isn't saved is resumed only
        // when a network is available, and otherwise a toast is shown and nothing resumes.
        if (downloaded == 0) {
            if (NetworkUtil.isNetworkAvailable(PlayerActivity.this)) {
                Log.e("PATH", "NEtwork Exist Online");
                // The service pauses its current playback before it takes the new player and the
                // time bar to resume on.
                musicService.pausePlayer();
                musicService.resumePlayback(PlayerActivity.this, player, timeBar);
            } else {
                Toast.makeText(PlayerActivity.this, getResources().getString(R.string.no_internet_connect), Toast.LENGTH_LONG).show();
            }
        }
        if (downloaded == 1) {
            Log.e("PATH", "downloaded Online");
            musicService.pausePlayer();
            musicService.resumePlayback(PlayerActivity.this, player, timeBar);
        }
    }

    /**
     * Runs the same saved-copy lookup as prepareVideoPlayer. The differences: the view fills its
     * parent instead of the measured display, the title fallback differs when the table is empty,
     * and musicService.startPlayback, which takes no time bar, is called instead of
     * resumePlayback.
     */
    public void preparePlayer() {
        player = ExoPlayerFactory.newSimpleInstance(
                new DefaultRenderersFactory(PlayerActivity.this),
                new DefaultTrackSelector(), new DefaultLoadControl());

        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) videoView.getLayoutParams();

        // MATCH_PARENT is the same constant (-1) in every LayoutParams class, so taking it from
        // RelativeLayout is valid on these frame params.
        params.width = RelativeLayout.LayoutParams.MATCH_PARENT;
        params.height = RelativeLayout.LayoutParams.MATCH_PARENT;

        videoView.setLayoutParams(params);

        videoView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FILL);
        Log.e("TAG", "Video view heightwidth" + videoView.getWidth() + videoView.getHeight());
        videoView.setPlayer(player);

        /**
         * Title display according to whether the video is saved offline or played online
         */
        database = new DatabaseHelper(getApplicationContext());
        database.open();
        int downloaded = 0;
        if (database.hasRecords()) {
            Log.e("TAG", "arguents passes in valid record and get path... name" + Config.serverList[Config.selectedIndex] + ".." + "dir.." + Config.currentServer);
            if (database.isValidRecord(Config.serverList[Config.selectedIndex], Config.currentServer)) {
                Log.e("TAG", " get path... name " + database.getSavedPath(Config.serverList[Config.selectedIndex], Config.currentServer));

                Log.e("TAG", "uri of file path" + uri);

                Log.e("TAG", "Player init name playing " + Config.fileList[Config.selectedIndex]);
                // In the saved branch of this method the ".mp3" ending is stripped; in the branch
                // below it is ".ogv", the reverse of prepareVideoPlayer.
                if (Config.fileList[Config.selectedIndex].contains(".mp3")) {
                    String[] title = Config.fileList[Config.selectedIndex].split(".mp3");
                    txtSongName.setText(title[0]);

                } else {
                    txtSongName.setText(Config.fileList[Config.selectedIndex]);
                }

                isDownloaded = true;
                // A saved copy plays without the network check below.
                downloaded = 1;
            } else {

                Log.e("TAG", "arguents passes in valid record and get path... name" + Config.fileList[Config.selectedIndex] + ".." + "dir.." + Config.currentServer);

                Log.e("TAG", "Player init name playing " + Config.fileList[Config.selectedIndex]);
                if (Config.fileList[Config.selectedIndex].contains(".ogv")) {
                    String[] title = Config.fileList[Config.selectedIndex].split(".ogv");
                    txtSongName.setText(title[0]);
                } else {
                    txtSongName.setText(Config.fileList[Config.selectedIndex]);
                }
            }
        } else {
            // When the table has no records at all, the title comes from Config.currentTitle, and
            // the item counts as not downloaded.
            txtSongName.setText(Config.currentTitle);
        }
        database.close();

        Log.e("TAG", "Imagepath... https://archive.org/services/img/" + Config.currentTitle);
        if (downloaded == 0) {
            if (NetworkUtil.isNetworkAvailable(PlayerActivity.this)) {
                musicService.startPlayback(PlayerActivity.this, player);
            } else {
                Toast.makeText(PlayerActivity.this, getResources().getString(R.string.no_internet_connect), Toast.LENGTH_LONG).show();
            }
        }
        if (downloaded == 1) {
            musicService.startPlayback(PlayerActivity.this, player);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @SuppressWarnings("ResourceType")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The keep-screen-on and immersive full-screen flags are set again in onResume and
        // onWindowFocusChanged.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN);
        setContentView(R.layout.activity_player);

        /** Butterknife binding */
        ButterKnife.bind(this);
        // The @BindView fields, videoView included, are set only once ButterKnife.bind above has
        // run, so videoView must not be used before it.
        adView = findViewById(R.id.adViewmain);
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        adView.loadAd(adRequest);
        toolbar = findViewById(R.id.toolbar);
        // The toolbar is hidden but still installed as the action bar, so the menu from
        // onCreateOptionsMenu attaches to it.
        toolbar.setVisibility(View.GONE);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(getResources().getString(R.string.app_name));

        /** View from xml find according to view type in layout */
        timeBar = findViewById(R.id.exo_progress);
        skipPrevButton = findViewById(R.id.exo_skipprev);
        playButton = findViewById(R.id.exo_play);
        pauseButton = findViewById(R.id.exo_pause);
        skipNextButton = findViewById(R.id.exo_skipnext);
        imageView = findViewById(R.id.image);

        videoView.setControllerHideOnTouch(true);

        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Video Loading.....");
        progressDialog.setCancelable(false);

        // Defaults to false when the extra is absent.
        fromNotification = getIntent().getBooleanExtra("fromnoti", false);
        musicService = new MusicService();

        Log.e("TAG", "Is from noti.... " + fromNotification);
        Log.e("TAG", "Is Playing.... " + Config.isPlaying);
        Log.e("TAG", "Is name.... " + getIntent().getStringExtra("imagename"));

        // There are three cases. If playing and opened from the notification, the current item
        // resumes. If playing and opened from the list, the item resumes or is switched, depending
        // on the tapped name. If nothing is playing, the intent always defines the item.
        if (Config.isPlaying && PlayerActivity.fromNotification) {
            imageName = Config.currentTitle;
            prepareVideoPlayer();
        }


        if (Config.isPlaying && !PlayerActivity.fromNotification) {

            Log.e("TAG", "condition 1 value 1+" + Config.serverList[Config.selectedIndex]);
            Log.e("TAG", "condition 1 value 2+" + getIntent().getStringArrayExtra("namearray")[getIntent().getIntExtra("position", 0)]);
            Log.e("TAG", "condition 1+" + Config.serverList[Config.selectedIndex].equalsIgnoreCase(getIntent().getStringArrayExtra("namearray")[getIntent().getIntExtra("position", 0)]));
            // The tapped entry is namearray[position], with position defaulting to 0. For example,
            // position 2 of {a, b, c} is "c"; if serverList[selectedIndex] is "C", the comparison
            // ignores case and resumes the running item instead of restarting it.
            if (Config.serverList[Config.selectedIndex].equalsIgnoreCase(getIntent().getStringArrayExtra("namearray")[getIntent().getIntExtra("position", 0)])) {
                imageName = getIntent().getStringExtra("imagename");
                prepareVideoPlayer();
            } else if (!Config.serverList[Config.selectedIndex].equalsIgnoreCase(getIntent().getStringArrayExtra("namearray")[getIntent().getIntExtra("position", 0)])) {
                // A non-null "downname" extra marks a saved copy; its name and path go into the
                // static download fields.
                if (getIntent().getStringExtra("downname") != null) {
                    isDownloaded = true;
                    downloadName = getIntent().getStringExtra("downname");
                    downloadPath = getIntent().getStringExtra("downpath");
                    Config.selectedIndex = getIntent().getIntExtra("position", 0);
                    Config.currentFile = getIntent().getStringExtra("server");
                    Config.currentServer = getIntent().getStringExtra("direct");
                    Config.serverList = getIntent().getStringArrayExtra("namearray");
                    Config.fileList = getIntent().getStringArrayExtra("titlearray");

                } else {
                    isDownloaded = false;
                    filePath = getIntent().getStringExtra("path");
                    Config.currentFile = getIntent().getStringExtra("server");
                    Config.currentServer = getIntent().getStringExtra("direct");
                    Config.serverList = getIntent().getStringArrayExtra("namearray");
                    Config.fileList = getIntent().getStringArrayExtra("titlearray");
                    Config.selectedIndex = getIntent().getIntExtra("position", 0);

                }
                // Pause and release must come first, because preparePlayer reads the Config values
                // just written and builds a new player.
                musicService.pausePlayer();
                musicService.releasePlayer();

                preparePlayer();
            }
        }
        if (!Config.isPlaying) {

            // Same extras and branching as the switch case above, but no earlier playback is
            // released first.
            if (getIntent().getStringExtra("downname") != null) {
                isDownloaded = true;
                downloadName = getIntent().getStringExtra("downname");
                downloadPath = getIntent().getStringExtra("downpath");
                Config.selectedIndex = getIntent().getIntExtra("position", 0);
                Config.currentFile = getIntent().getStringExtra("server");
                Config.currentServer = getIntent().getStringExtra("direct");
                Config.serverList = getIntent().getStringArrayExtra("namearray");
                Config.fileList = getIntent().getStringArrayExtra("titlearray");

            } else {
                isDownloaded = false;
                filePath = getIntent().getStringExtra("path");
                Config.currentFile = getIntent().getStringExtra("server");
                Config.currentServer = getIntent().getStringExtra("direct");
                Config.serverList = getIntent().getStringArrayExtra("namearray");
                Config.fileList = getIntent().getStringArrayExtra("titlearray");
                Config.selectedIndex = getIntent().getIntExtra("position", 0);

            }
            preparePlayer();
        }
        Log.e("TAG", "INTENT CONTENT============= position.... " + Config.selectedIndex + " server " + Config.currentFile + " directory " + Config.currentServer);


        phoneStateListener = new PhoneStateListener() {
            @Override
            public void onCallStateChanged(int state, String incomingNumber) {
                // Ringing and idle act only while Config.isPlaying is set; off-hook pauses whether
                // or not anything is marked playing.
                if (state == TelephonyManager.CALL_STATE_RINGING) {
                    //Incoming call: Pause music
                    if (Config.isPlaying) {
                        musicService.pausePlayer();
                    }
                } else if (state == TelephonyManager.CALL_STATE_IDLE) {
                    //Not in call: Play music
                    if (Config.isPlaying) {
                        musicService.startPlayer();
                    }
                } else if (state == TelephonyManager.CALL_STATE_OFFHOOK) {
                    //A call is dialing, active or on hold
                    musicService.pausePlayer();
                }
                super.onCallStateChanged(state, incomingNumber);
            }
        };
        // getSystemService may return null, in which case registration is skipped; onDestroy
        // unregisters with LISTEN_NONE under the same check.
        TelephonyManager mgr = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
        if (mgr != null) {
            mgr.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_search_setting, menu);
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        Log.e("ACTIVITY", "On Destroy is called player");
        // The call listener and the loading dialog belong to this screen and go with it.
        TelephonyManager mgr = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
        if (mgr != null) {
            mgr.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
        }
        // Dismissing is done unconditionally, since the dialog was created in onCreate.
        progressDialog.dismiss();
        // -1 means no item is selected, and it is the value written a few lines below, so the
        // release runs only while an index is set.
        if (Config.selectedIndex >= 0) {
            musicService.releasePlayer();
        }
        // Clears the shared state, so the next launch finds isPlaying false and takes the
        // intent-driven branch in onCreate.
        Config.serverList = null;
        Config.selectedIndex = -1;
        Config.currentTitle = null;
        Config.fileList = null;
        Config.downloading = false;
        Config.isPlaying = false;
        Config.notificationShown = false;
    }

    @Override
    public void onDetachedFromWindow() {
        Log.e("ACTIVITY", "On dETACHED is called player");
        super.onDetachedFromWindow();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_share) {
            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            // Shares the app name followed by a store page address built from this package name,
            // through a chooser.
            sendIntent.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.app_name) + " \nhttp://play.google.com/store/apps/details?id=" + getPackageName());
            sendIntent.setType("text/plain");
            startActivity(Intent.createChooser(sendIntent, "Share link using"));
        } else if (item.getItemId() == R.id.action_more) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // Opens the address held in the moreapp string resource with whatever app handles
            // ACTION_VIEW.
            intent.setData(Uri.parse(getResources().getString(R.string.moreapp)));
            startActivity(intent);
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        Log.e("ACTIVITY", "On PAUSE is called player");
        super.onPause();
    }

    @Override
    protected void onResume() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN);
        Log.e("TAG", "Resume check const.... " + Config.currentTitle + ".. " + Config.currentFile + " ......... " + Config.currentServer + " ......... " + Config.serverList.length + " ......... " + Config.fileList.length + " ......... " + Config.selectedIndex + ".......... constat same playing" + Config.notificationShown);
        Log.e("TAG", "Resume check const in condition.... " + Config.isPlaying);
        // While notificationShown is false, playback is rebuilt from Config, and a running player
        // is paused and released first. On a first launch onResume follows onCreate, so
        // preparePlayer runs here again. When notificationShown is true, the current playback is
        // left alone.
        if (!Config.notificationShown) {
            Log.e("TAG", "Resume check const in condition.... " + Config.currentTitle + " ......... " + Config.currentFile + " ......... " + Config.currentServer + " ......... " + Config.serverList.length + " ......... " + Config.fileList.length + " ......... " + Config.selectedIndex);
            imageName = Config.currentTitle;
            if (Config.isPlaying) {
                musicService.pausePlayer();
                musicService.releasePlayer();
            }
            preparePlayer();
        }
        Log.e("TAG", "resume Called ");
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        Log.e("ACTIVITY", "On STOP is called player");
        // Only logs; isFinishing separates a screen that is closing from one that is merely moving
        // to the background.
        if (isFinishing()) {
            Log.e("ACTIVITY", "On IS FINISHING TRUE STOP is called player");
            Log.e("ACTIVITY", "On stop is called position value " + Config.selectedIndex);
            if (Config.selectedIndex >= 0) {
                Log.e("ACTIVITY", "On stop is called music condition true ");
            }
            Log.e("TAG", "On stop is called music condition false ");
        }
        super.onStop();
    }

    @Override
    protected void onUserLeaveHint() {
        Log.e("ACTIVITY", "On USER LEAVE HINT is called player");
        // Only logs; no playback state is changed here.
        if (isDestroyed()) {
            Log.e("ACTIVITY", "On USER LEAVE HINT IN DESTROY is called player");
            Log.e("TAG", "On Destroy is called position value " + Config.selectedIndex);
            if (Config.selectedIndex >= 0) {
                Log.e("TAG", "On Destroy is called music condition true ");
            }
        }
        super.onUserLeaveHint();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // Reapplies the full-screen flags each time focus changes, matching onCreate and onResume.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN);
        super.onWindowFocusChanged(hasFocus);
    }
}
