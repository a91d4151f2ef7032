// Stand-in for ExoPlayer 2's PlayerControlView: a FrameLayout whose children come from the app's layout.
package com.google.android.exoplayer2.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import com.google.android.exoplayer2.Player;

public class PlayerControlView extends FrameLayout {
    private final Runnable hideAction = this::hide;
    private int showTimeoutMs = 5000;
    private Player player;

    public PlayerControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Player getPlayer() {
        return player;
    }

    /**
     * Only stores the player; ExoPlayer's control view also listens to it to update its buttons
     * and progress.
     */
    public void setPlayer(Player player) {
        this.player = player;
    }

    public int getShowTimeoutMs() {
        return showTimeoutMs;
    }

    // A timeout of 0 or less keeps the controls up until hide().
    public void setShowTimeoutMs(int showTimeoutMs) {
        this.showTimeoutMs = showTimeoutMs;
        if (getVisibility() == VISIBLE) hideAfterTimeout();
    }

    public void show() {
        setVisibility(VISIBLE);
        hideAfterTimeout();
    }

    public boolean isVisible() {
        return getVisibility() == VISIBLE;
    }

    public void hide() {
        removeCallbacks(hideAction);
        setVisibility(GONE);
    }

    private void hideAfterTimeout() {
        removeCallbacks(hideAction);
        if (showTimeoutMs > 0) postDelayed(hideAction, showTimeoutMs);
    }
}
