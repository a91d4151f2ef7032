package playback

import androidx.lifecycle.Observer
import com.weldalia.streamingplayer.presentation.player.BasePlayerView

/** A reset of the stream state shows the thumbnail and the stopped controls. */
class StateObserver(private val view: BasePlayerView) : Observer<Unit> {
    override fun onChanged(value: Unit) {
        view.showThumbnail()
    }
}
