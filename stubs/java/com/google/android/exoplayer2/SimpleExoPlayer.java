package com.google.android.exoplayer2;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.google.android.exoplayer2.source.MediaSource;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for ExoPlayer 2's player (not served here; a renderer). It decodes nothing: it keeps
 * play-when-ready, position and window, takes the Uri of the source it is prepared with, and tells
 * its listeners buffering, then ready, on the main looper. stop and release end that.
 */
public class SimpleExoPlayer implements Player {

    private static final long TIME_UNSET = Long.MIN_VALUE + 1;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<EventListener> listeners = new ArrayList<>();
    private boolean playWhenReady;
    private int playbackState = STATE_IDLE;
    private int windowIndex;
    private long position;
    private Uri uri;

    public void addListener(EventListener listener) {
        listeners.add(listener);
    }

    public void setPlayWhenReady(boolean playWhenReady) {
        boolean changed = this.playWhenReady != playWhenReady;
        this.playWhenReady = playWhenReady;
        if (changed && playbackState != STATE_IDLE) {
            report(playbackState);
        }
    }

    public void seekTo(int windowIndex, long position) {
        this.windowIndex = windowIndex;
        this.position = position;
    }

    public void seekTo(long position) {
        this.position = position;
    }

    public void prepare(MediaSource source, boolean resetPosition, boolean resetState) {
        uri = source.getUri();
        if (resetPosition) {
            windowIndex = 0;
            position = 0;
        }
        // Goes to ready without loading the source, so playback never fails or ends, unlike in
        // ExoPlayer.
        report(STATE_BUFFERING);
        report(STATE_READY);
    }

    public int getPlaybackState() {
        return playbackState;
    }

    public long getCurrentPosition() {
        return position;
    }

    /**
     * Always the unset-time value here; ExoPlayer gives the media's length once it is known.
     */
    public long getDuration() {
        return TIME_UNSET;
    }

    public int getCurrentWindowIndex() {
        return windowIndex;
    }

    /**
     * Listeners hear nothing of the move to idle; ExoPlayer reports it.
     */
    public void stop() {
        handler.removeCallbacksAndMessages(null);
        playbackState = STATE_IDLE;
    }

    public void release() {
        stop();
        listeners.clear();
    }

    private void report(final int state) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                playbackState = state;
                for (EventListener listener : new ArrayList<>(listeners)) {
                    listener.onPlayerStateChanged(playWhenReady, state);
                }
            }
        });
    }
}
