/*
 * A plain holder of the constant here, not a FrameLayout as in ExoPlayer.
 */
package com.google.android.exoplayer2.ui;

/**
 * Stand-in for ExoPlayer 2 (not served here; a renderer): the resize mode the app asks for.
 */
public final class AspectRatioFrameLayout {

    public static final int RESIZE_MODE_FILL = 3;
}
