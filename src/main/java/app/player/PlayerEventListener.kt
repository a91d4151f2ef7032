package app.player

import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.p_2

class PlayerEventListener : Player.DefaultEventListener() {

    /**
     * Every player state change is forwarded with this listener as the first argument.
     */
    override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
        p_2.f(this, playWhenReady, playbackState)
    }
}
