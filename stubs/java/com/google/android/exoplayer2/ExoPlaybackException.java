package com.google.android.exoplayer2;

/**
 * Stand-in for ExoPlayer 2 (not served here; a renderer): an empty ExoPlaybackException for the signatures that name it.
 */
public class ExoPlaybackException extends Exception {
}
