package com.google.android.exoplayer2.util;

import android.os.Build;

/**
 * Stand-in for ExoPlayer 2 (not served here; a renderer): the SDK level of the device.
 */
public final class Util {

    public static final int SDK_INT = Build.VERSION.SDK_INT;
}
