package com.google.android.exoplayer2.extractor;

/**
 * Stand-in for ExoPlayer 2 (not served here; a renderer): an extractors factory that extracts nothing.
 */
public class DefaultExtractorsFactory {
}
