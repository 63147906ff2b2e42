package com.google.android.exoplayer2.source;

import android.net.Uri;

/**
 * Stand-in for ExoPlayer 2 (not served here; a renderer): a source is the Uri it plays.
 */
public interface MediaSource {

    /**
     * ExoPlayer's MediaSource has no such getter.
     */
    Uri getUri();
}
