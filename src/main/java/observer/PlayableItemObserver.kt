package observer

import androidx.lifecycle.Observer
import com.weldalia.streamingplayer.presentation.player.BasePlayerView
import model.PlayableItem

/** A loaded item: tells the view's listener, then starts playback of its stream. */
class PlayableItemObserver(private val view: BasePlayerView) : Observer<PlayableItem> {
    override fun onChanged(value: PlayableItem) {
        view.playerViewListener?.onPlayableItemReady(value)
        view.startPlayback(value)
    }
}
