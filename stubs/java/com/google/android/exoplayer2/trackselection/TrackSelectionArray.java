package com.google.android.exoplayer2.trackselection;

/**
 * Stand-in for ExoPlayer 2 (not served here; a renderer): an empty TrackSelectionArray for the listener's signature.
 */
public class TrackSelectionArray {
}
