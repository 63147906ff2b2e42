package com.google.android.exoplayer2.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.google.android.exoplayer2.Player;

/**
 * Stand-in for ExoPlayer 2's player view (not served here; a renderer): a plain view for the
 * layouts that shows no video.
 */
public class PlayerView extends FrameLayout {

    private Player player;

    public PlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPlayer(Player player) {
        this.player = player;
    }

    /**
     * Ignored here, while ExoPlayer's view applies the mode to its aspect-ratio frame.
     */
    public void setResizeMode(int resizeMode) {
    }

    public void setControllerHideOnTouch(boolean hideOnTouch) {
    }
}
