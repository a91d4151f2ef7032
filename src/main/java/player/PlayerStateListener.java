package player;

import android.view.View;

import com.google.android.exoplayer2.Player;
import com.vellelia.htv.presentation.customs.ExoPlayerView;

/** Shows the view's progress bar while the player buffers and hides it once ready. */
public class PlayerStateListener implements Player.EventListener {
    private final ExoPlayerView view;

    public PlayerStateListener(ExoPlayerView view) {
        this.view = view;
    }

    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        if (playbackState == Player.STATE_BUFFERING) {
            view.progressBar.setVisibility(View.VISIBLE);
        } else if (playbackState == Player.STATE_READY) {
            view.progressBar.setVisibility(View.GONE);
        }
    }
}
