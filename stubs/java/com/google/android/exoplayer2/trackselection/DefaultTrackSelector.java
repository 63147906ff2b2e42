package com.google.android.exoplayer2.trackselection;

/**
 * Stand-in for ExoPlayer 2 (not served here; a renderer): a track selector that selects nothing.
 */
public class DefaultTrackSelector {
}
