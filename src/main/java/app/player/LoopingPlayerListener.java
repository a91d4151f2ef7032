/*
 * Restarts playback when ExoPlayer reports STATE_ENDED, by preparing the activity's player again
 * with the looping source and setting it to play.
 */
package app.player;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.source.LoopingMediaSource;
import com.vellelia.htv.presentation.activities.ExoPlayerActivity;

/** When the stream ends, plays it again from the looping source. */
public class LoopingPlayerListener implements Player.EventListener {
    private final ExoPlayerActivity activity;
    private final LoopingMediaSource source;

    public LoopingPlayerListener(ExoPlayerActivity activity, LoopingMediaSource source) {
        this.activity = activity;
        this.source = source;
    }

    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        if (playbackState == Player.STATE_ENDED) {
            // Preparing again resets the ended player; without the setPlayWhenReady(true) that
            // follows, it would stay paused once loaded.
            activity.player.prepare(source);
            activity.player.setPlayWhenReady(true);
        }
    }
}
