package com.weldalia.streamingplayer.presentation.player

/** BasePlayerView's playerState codes as the control bar shows them; 7 (finished) changes nothing. */
object PlaybackState {
    const val IDLE = 1
    const val BUFFERING = 2
    const val READY = 3
    const val STARTED = 4
    const val PAUSED = 5
    const val ERROR = 6
}
