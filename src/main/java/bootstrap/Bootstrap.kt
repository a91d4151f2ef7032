package bootstrap

import android.content.Context
import com.weldalia.streamingplayer.PlayerAppInitializer

/** Runs the app's start-up initialisers. */
object Bootstrap {
    @JvmStatic
    fun start(context: Context) {
        PlayerAppInitializer().init(context)
    }
}
