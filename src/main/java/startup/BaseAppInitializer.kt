package startup

import android.content.Context
import config.PlayerConfig

/** Start-up step of the player library: fills the provided config from the app. */
abstract class BaseAppInitializer {
    abstract fun provideConfig(): PlayerConfig

    fun init(context: Context) {
        provideConfig().userAgent = context.applicationInfo.loadLabel(context.packageManager).toString()
    }
}
