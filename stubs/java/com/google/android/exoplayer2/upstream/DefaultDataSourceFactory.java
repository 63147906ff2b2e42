package com.google.android.exoplayer2.upstream;

import android.content.Context;

/**
 * Stand-in for ExoPlayer 2 (not served here; a renderer): a data source factory that reads nothing.
 */
public class DefaultDataSourceFactory {

    /**
     * Implements no DataSource.Factory here, unlike ExoPlayer.
     */
    public DefaultDataSourceFactory(Context context, String userAgent) {
    }
}
