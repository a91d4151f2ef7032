/*
 * Initializer subclass whose only change is supplying the PlayerConfig object as its
 * configuration.
 */
package com.weldalia.streamingplayer

import config.PlayerConfig
import startup.BaseAppInitializer

class PlayerAppInitializer : BaseAppInitializer() {
    override fun provideConfig(): PlayerConfig = PlayerConfig
}
