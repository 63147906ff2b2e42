/*
 * Ignores the context; ExoPlayer's factory builds renderers from it.
 */
package com.google.android.exoplayer2;

import android.content.Context;

/**
 * Stand-in for ExoPlayer 2 (not served here; a renderer): a renderers factory that renders nothing.
 */
public class DefaultRenderersFactory {

    public DefaultRenderersFactory(Context context) {
    }
}
