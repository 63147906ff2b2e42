package com.google.android.exoplayer2.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Stand-in for ExoPlayer 2's time bar (not served here; a renderer): a plain view that keeps its
 * position.
 */
public class DefaultTimeBar extends View implements TimeBar {

    private long position;

    public DefaultTimeBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setPosition(long position) {
        // The position is only stored and nothing is drawn, unlike ExoPlayer's bar.
        this.position = position;
    }
}
