package playback

import android.view.View
import com.tdg.htv.R
import com.weldalia.streamingplayer.presentation.player.BasePlayerControlView
import com.weldalia.streamingplayer.presentation.player.BasePlayerView

/** A tap on the video shows the controls when hidden and hides them when shown. */
class VideoSurfaceClickListener(private val view: BasePlayerView) : View.OnClickListener {
    override fun onClick(v: View) {
        val controls = view.findViewById<BasePlayerControlView>(R.id.playerControlView)
        if (controls.isVisible) controls.hide() else controls.show()
    }
}
