/*
 * Receives ExoPlayer state changes and passes them on to the default handling unchanged.
 */
package app.player

import com.google.android.exoplayer2.Player

class PlayerEventListener : Player.DefaultEventListener() {

    override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
        super.onPlayerStateChanged(playWhenReady, playbackState)
    }
}
