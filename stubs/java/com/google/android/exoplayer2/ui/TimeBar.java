/*
 * Declares only setPosition, unlike ExoPlayer's fuller TimeBar interface.
 */
package com.google.android.exoplayer2.ui;

/**
 * Stand-in for ExoPlayer 2's time bar (not served here; a renderer): its position and scrub
 * listener.
 */
public interface TimeBar {

    void setPosition(long position);

    interface OnScrubListener {

        void onScrubStart(TimeBar timeBar, long position);

        void onScrubMove(TimeBar timeBar, long position);

        void onScrubStop(TimeBar timeBar, long position, boolean canceled);
    }
}
