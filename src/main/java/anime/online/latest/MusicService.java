/*
 * Plays one audio file through a static ExoPlayer shared by every instance, and exposes it to a
 * media session and a notification; as an activity it offers to reset all playback state.
 * startPlayback picks the source, prepares the player, posts the notification and registers this
 * object as listener, so it must run before any other player method. pausePlayer and startPlayer
 * store position and window in static fields that later seeks read back. onPlayerStateChanged
 * mirrors player state into the session, Config.isPlaying and PlayerActivity.progressDialog.
 * releasePlayer tears down player, session and notification together.
 */
package anime.online.latest;

import android.app.AlertDialog;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.support.v4.media.session.MediaButtonReceiver;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.ui.DefaultTimeBar;
import com.google.android.exoplayer2.ui.TimeBar;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.Player;
import anime.online.latest.database.DatabaseHelper;
import anime.online.latest.helper.Config;
import anime.online.latest.helper.NotificationReceiver;

/**
 * The activity part only hosts the reset flow in onCreate; the playback methods are also called on
 * plain instances, which works because player, mediaSession and the saved position are static.
 */
public class MusicService extends AppCompatActivity implements Player.EventListener, TimeBar.OnScrubListener {

    /**
     * Static so any instance, including one created with new, drives the same player; it is null
     * after releasePlayer.
     */
    public static SimpleExoPlayer player;
    public  static int notificationId=333;
    Context context;
    ProgressFragment musicHolder ;
    public static MediaSessionCompat mediaSession;
    /**
     * Kept so each state change can update and republish it; onPlayerStateChanged writes
     * MusicService.playbackState because its int parameter has the same name.
     */
    public static PlaybackStateCompat.Builder playbackState;
    /**
     * Written by pausePlayer and startPlayer, read by the seeks in startPlayback and
     * resumePlayback; being static it starts at 0, so a first play begins at the start of window
     * 0.
     */
    static int savedWindowIndex;
    static long savedPosition;
    public static long savedDuration;
    /**
     * Chosen in startPlayback and reused by resumePlayback, which therefore needs an earlier
     * startPlayback.
     */
    static Uri mediaUri;
    /** Set by showNotification; releasePlayer cancels notification 0 through it. */
    static NotificationManager notificationManager;
    DatabaseHelper database;

    /**
     * One extractor-based source serves both the saved local path and the https address; it uses
     * the context field, so context must be assigned first.
     */
    private MediaSource buildMediaSource(Uri uri) {
        return new ExtractorMediaSource(uri, new DefaultDataSourceFactory(context, "ua"), new DefaultExtractorsFactory(), null, null);
    }

    public void startPlayback(Context _context,   SimpleExoPlayer _player) {
        //creating
        context= _context;
        player = _player;
        // A new session is made on each call; the only release is in releasePlayer.
        mediaSession = new MediaSessionCompat(context, getClass().getSimpleName());
        //enabling receiving commands from external controller
        mediaSession.setFlags(MediaSessionCompat.FLAG_HANDLES_MEDIA_BUTTONS | MediaSessionCompat.FLAG_HANDLES_TRANSPORT_CONTROLS);
        mediaSession.setMediaButtonReceiver(null);
        // These actions are the ones MediaSessionCallback handles: play, pause and skip to
        // previous.
        playbackState = new PlaybackStateCompat.Builder().setActions(PlaybackStateCompat.ACTION_PLAY_PAUSE | PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS | PlaybackStateCompat.ACTION_PLAY | PlaybackStateCompat.ACTION_PAUSE);
        mediaSession.setPlaybackState(playbackState.build());

        mediaSession.setCallback(new MediaSessionCallback());
        mediaSession.setActive(true);
        // Config.isPlaying is kept true while playback is meant to run and false while paused;
        // NotificationView reads it to decide which way to toggle.
        Config.isPlaying=true;
        Config.downloading=true;

        // Playback is held while the seek and prepare run and is switched on again once the source
        // is prepared.
        player.setPlayWhenReady(false);

        player.seekTo(savedWindowIndex, savedPosition);
        //Setting server path based on files status
        database=new DatabaseHelper(context);
        database.open();

        //Checking already saved data
        if (Config.serverList.length>1) {
            Log.e("PATH","arraylength > 1"+Config.serverList.length);
            //checking is there any record exists
            if(database.hasRecords()){
                //if records exist, check whether this file was saved and use its saved path as the song uri
                Log.e("PATH","music service arguents passes in valid record and get path... name"+Config.serverList[Config.selectedIndex]+"..dir.."+Config.currentServer);
                Log.e("PATH","music service is exist in database?? "+database.isValidRecord(Config.serverList[Config.selectedIndex],Config.currentServer));
                // A record is looked up by file name and server; when it is valid, its saved path
                // is used instead of the network address.
                if (database.isValidRecord(Config.serverList[Config.selectedIndex],Config.currentServer)){
                    Log.e("PATH","music service get path... name "+database.getSavedPath(Config.serverList[Config.selectedIndex],Config.currentServer));
                    mediaUri=Uri.parse(database.getSavedPath(Config.serverList[Config.selectedIndex],Config.currentServer));
                    Log.e("PATH"," downloaded music service uri of file path"+mediaUri);
                }
                else {
                    mediaUri = Uri.parse("https://" + Config.currentFile + "/" + Config.currentServer + "/" +Config.serverList[Config.selectedIndex]);
                    Log.e("PATH"," music service uri of file path"+mediaUri);
                }
            }  else {
                mediaUri = Uri.parse("https://" + Config.currentFile + "/" + Config.currentServer + "/" +Config.serverList[Config.selectedIndex]);
                Log.e("PATH"," music service uri of file path"+mediaUri);
            }
        }
        else {
            // A single-entry or empty list falls through to here, and currentTitle names the file
            // in both the lookup and the address.
            Log.e("PATH","arraylength > 0"+Config.serverList.length);
            //checking is there any record exists
            if(database.hasRecords()){
                //if records exist, check whether this file was saved and use its saved path as the song uri
                Log.e("PATH","music service arguents passes in valid record and get path... name"+Config.currentTitle+"..dir.."+Config.currentServer);
                Log.e("PATH","music service is exist in database?? "+database.isValidRecord(Config.currentTitle,Config.currentServer));
                if (database.isValidRecord(Config.currentTitle,Config.currentServer)){
                    Log.e("PATH","music service get path... name "+database.getSavedPath(Config.currentTitle,Config.currentServer));
                    mediaUri=Uri.parse(database.getSavedPath(Config.currentTitle,Config.currentServer));
                    Log.e("PATH"," downloaded music service uri of file path"+mediaUri);
                }
                else {
                    mediaUri = Uri.parse("https://" + Config.currentFile + "/" + Config.currentServer + "/" +Config.currentTitle);
                    Log.e("PATH"," music service uri of file path"+mediaUri);
                }
            }  else {
                mediaUri = Uri.parse("https://" + Config.currentFile + "/" + Config.currentServer + "/" +Config.currentTitle);
                Log.e("PATH"," music service uri of file path"+mediaUri);
            }
        }
        // The database is only needed for the lookups above, so it is closed before playback
        // begins.
        database.close();
        Log.e("PATH"," music service uri of file path"+mediaUri);
        MediaSource videoSource = buildMediaSource(mediaUri);
        player.prepare(videoSource, true, false);
        player.setPlayWhenReady(true);
        // showNotification reads serverList[selectedIndex] in both branches, so selectedIndex must
        // index into serverList even when currentTitle chose the file.
        showNotification();

        player.addListener(this);
    }

    /**
     * Posts notification 0, the id NotificationView cancels: a tap opens NotificationView with the
     * app name and the playing file's name, Play and Pause reach NotificationReceiver, and Cancel
     * opens this activity with an extra.
     */
    private void showNotification() {
        String title=context.getString(R.string.app_name);
        String text=Config.serverList[Config.selectedIndex];
        notificationManager=(NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Notification channels are required from API 26; IMPORTANCE_LOW posts the notification
        // without sound.
        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.O)
            notificationManager.createNotificationChannel(new NotificationChannel("playback",title,NotificationManager.IMPORTANCE_LOW));
        Intent view=new Intent(context,NotificationView.class).putExtra("title",title).putExtra("text",text);
        // Each PendingIntent has its own request code, 0 to 3, so the four intents are kept apart.
        Intent play=new Intent(context,NotificationReceiver.class).setAction("sample.demo.com.bhagwatgeetaaudiobook.PLAY");
        Intent pause=new Intent(context,NotificationReceiver.class).setAction("sample.demo.com.bhagwatgeetaaudiobook.PAUSE");
        // Any extra takes onCreate into the reset branch, which releases the player and finishes
        // the task.
        Intent cancel=new Intent(context,MusicService.class).putExtra("cancel",true);
        NotificationCompat.Builder builder=new NotificationCompat.Builder(context,"playback")
                .setSmallIcon(R.drawable.ic_launcher).setContentTitle(title).setContentText(text)
                .setContentIntent(PendingIntent.getActivity(context,0,view,PendingIntent.FLAG_UPDATE_CURRENT))
                .addAction(0,"Play",PendingIntent.getBroadcast(context,1,play,PendingIntent.FLAG_UPDATE_CURRENT))
                .addAction(0,"Pause",PendingIntent.getBroadcast(context,2,pause,PendingIntent.FLAG_UPDATE_CURRENT))
                .addAction(0,"Cancel",PendingIntent.getActivity(context,3,cancel,PendingIntent.FLAG_UPDATE_CURRENT));
        // Id 0 is also the id that NotificationView and releasePlayer cancel.
        notificationManager.notify(0,builder.build());
    }

    /**
     * Continues the source startPlayback chose, so mediaSession, playbackState and mediaUri must
     * already be set. The time bar is moved to the saved position directly, since the player
     * reports nothing until prepared.
     */
    public void resumePlayback(Context _context,   SimpleExoPlayer _player, DefaultTimeBar timeBar) {
        //creating again
        player =_player;
        context= _context;
        mediaSession.setCallback(new MusicService.MediaSessionCallback());
        mediaSession.setActive(true);
        Config.isPlaying=true;
        player.seekTo(savedWindowIndex, savedPosition);
        timeBar.setPosition(savedPosition);
        MediaSource videoSource = buildMediaSource(mediaUri);
        // resetPosition is false so the seek to the saved position just above is kept.
        player.prepare(videoSource, false, false);
        player.setPlayWhenReady(true);

        player.addListener(this);

        mediaSession.setPlaybackState(playbackState.build());
    }

    @Override
    public void onScrubStart(TimeBar timeBar, long position) {

    }

    @Override
    public void onScrubStop(TimeBar timeBar, long position, boolean canceled) {

    }

    /**
     * Only the bar follows the drag; no seek is sent to the player here.
     */
    @Override
    public void onScrubMove(TimeBar timeBar, long position) {
        timeBar.setPosition(position);
    }

    @Override
    public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {

    }

    @Override
    public void onLoadingChanged(boolean isLoading) {

    }

    /**
     * Three cases: ready with playWhenReady is playing, buffering shows the loading dialog, and
     * ready without playWhenReady is paused. PlayerActivity.progressDialog must exist before the
     * first callback.
     */
    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        if (playbackState == Player.STATE_READY && playWhenReady) {
            // The last argument is the playback speed; 1 is normal speed.
            MusicService.playbackState.setState(PlaybackStateCompat.STATE_PLAYING, player.getCurrentPosition(), 1);
            if(PlayerActivity.progressDialog.isShowing()==true){
                PlayerActivity.progressDialog.dismiss();
            }
            Config.isPlaying=true;
            Log.e("STATE","IN STATE PLAYING");
            Log.d("onPlayerStateChanged:","PLAYING");
        } else if (playbackState == Player.STATE_BUFFERING) {
            // Updates UI to signal the user that the track is loading
            PlayerActivity.progressDialog.show();
        }else if(playbackState == Player.STATE_READY){
            // Ready but not set to play counts as paused, so the flag is cleared as in
            // pausePlayer; loading is over either way.
            PlayerActivity.progressDialog.dismiss();
            Log.e("STATE","IN STATE PAUSE");
            MusicService.playbackState.setState(PlaybackStateCompat.STATE_PAUSED, player.getCurrentPosition(), 1);
            Config.isPlaying=false;
            Log.d("onPlayerStateChanged:","PAUSED");
        }
        // Republished on every callback; for idle and ended states the builder keeps its previous
        // state.
        mediaSession.setPlaybackState(MusicService.playbackState.build());

    }

    @Override
    public void onSeekProcessed() {

    }

    @Override
    public void onShuffleModeEnabledChanged(boolean isShuffling) {

    }

    @Override
    public void onTimelineChanged(Timeline timeline, Object manifest, int reason) {

    }

    @Override
    public void onRepeatModeChanged(int repeatMode) {

    }

    @Override
    public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {

    }


    @Override
    public void onPlayerError(ExoPlaybackException error) {

    }

    @Override
    public void onPositionDiscontinuity(int reason) {

    }

    /**
     * Saves duration, position and window after pausing, so resumePlayback can seek back to the
     * same spot; player must not be null.
     */
    public void pausePlayer() {
        Log.e("STATE","IN METHOD PAUSE PLAYER");
        Config.isPlaying=false;
        player.setPlayWhenReady(false);
        savedDuration=player.getDuration();
        savedPosition=player.getCurrentPosition();
        savedWindowIndex= player.getCurrentWindowIndex();
    }

    /**
     * The saved position is refreshed here too, so a later resume starts from where playback
     * restarted.
     */
    public void startPlayer() {
        Log.e("STATE","IN METHOD START PLAYER");
        Config.isPlaying=true;
        player.setPlayWhenReady(true);
        savedPosition=player.getCurrentPosition();
        savedWindowIndex= player.getCurrentWindowIndex();
    }
    /**
     * The null check makes repeated calls harmless; afterwards nothing that uses player may run
     * until startPlayback assigns a new one. The playback notification and the media session go
     * with the player.
     */
    public void releasePlayer() {
        if (player != null) {

            player.stop();
            player.release();
            player = null;
            mediaSession.release();
            notificationManager.cancel(0);
            Log.e("ACTIVITY","befor canceling");
        }

    }
    /**
     * Forwards media button broadcasts to the static session, which must already exist from
     * startPlayback.
     */
    public static class MediaReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            MediaButtonReceiver.handleIntent(mediaSession, intent);
        }
    }

    @Override
    public void onAttachedToWindow() {
        Log.e("ACTIVITY","on attached in music service");
        super.onAttachedToWindow();
    }
    /**
     * Any extras at all, not only the Cancel notification's "cancel" flag, lead to the immediate
     * reset.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.musicservice);
        context= this;
        musicHolder = new ProgressFragment() ;
        // cancel code start here==========================================
        Bundle bundle=getIntent().getExtras();
        if(bundle!=null){
            Log.e("NOTI","Cancel called");
            // selectedIndex is -1 when no file is chosen, and then there is no player to release.
            if (Config.selectedIndex>=0)
                this.releasePlayer();
            Config.serverList = null;
            Config.currentServer = null;
            Config.currentFile = null;
            Config.selectedIndex = -1;
            Config.currentTitle = null;
            Config.fileList = null;
            Config.downloading = false;
            Config.isPlaying=false;
            Config.notificationShown=false;

            // Closes this activity and all those below it in the same task.
            this.finishAffinity();
        } else {
            // Without extras the same reset is asked for first; ResetClickListener runs it on Yes.
            ResetClickListener resetListener = new ResetClickListener();
            resetListener.activity = this;
            new AlertDialog.Builder(this).setMessage("reset?").setPositiveButton("Yes", resetListener).setNegativeButton("No", null).show();
        }
    }

    @Override
    public View onCreateView(String name, Context context, AttributeSet attrs) {
        Log.d("ACTIVITY","create view of musicService");
        return super.onCreateView(name, context, attrs);

    }


    /**
     * Maps transport commands from the session and external controllers onto the static player.
     */
    private class MediaSessionCallback extends MediaSessionCompat.Callback {
        @Override
        public void onPlay() {
            // Keeps Config.isPlaying in step with playback, as startPlayer does.
            Config.isPlaying=true;
            Log.e("STATE","IN SESSION PLAYING");
            player.setPlayWhenReady(true);
        }

        @Override
        public void onPause() {
            Log.e("STATE","IN SESSION PAUSE");
            Config.isPlaying=false;
            player.setPlayWhenReady(false);
        }

        @Override
        public void onSkipToPrevious() {
            // Restarts the current item from position 0 rather than moving to an earlier item.
            player.seekTo(0L);
        }
    }

    /**
     * The lifecycle overrides from here to the end only log and call through to the superclass.
     */
    @Override
    protected void onDestroy() {
        Log.d("ACTIVITY","Destroy of musicService");
        super.onDestroy();
    }

    @Override
    public void onDetachedFromWindow() {
        Log.d("ACTIVITY","Detached of musicService");
        super.onDetachedFromWindow();

    }

    @Override
    protected void onPause() {
        Log.e("ACTIVITY","on pause in music service");
        super.onPause();
    }

    @Override
    protected void onStop() {
        Log.e("ACTIVITY","on stop in music service");
        super.onStop();
    }

    @Override
    protected void onUserLeaveHint() {
        Log.e("ACTIVITY","on userleave in music service");
        super.onUserLeaveHint();
    }

}
