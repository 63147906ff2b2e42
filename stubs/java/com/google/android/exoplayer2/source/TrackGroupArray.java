package com.google.android.exoplayer2.source;

/**
 * Stand-in for ExoPlayer 2 (not served here; a renderer): an empty TrackGroupArray for the listener's signature.
 */
public class TrackGroupArray {
}
