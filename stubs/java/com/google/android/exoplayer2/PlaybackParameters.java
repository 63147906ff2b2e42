package com.google.android.exoplayer2;

/**
 * Stand-in for ExoPlayer 2 (not served here; a renderer): an empty PlaybackParameters for the signatures that name it.
 */
public class PlaybackParameters {
}
