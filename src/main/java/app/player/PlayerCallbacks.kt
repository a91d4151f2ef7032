package app.player

import model.PlayableItem

/**
 * Callbacks for listening to player state.
 */
interface PlayerCallbacks {

    /**
     * These orientation events are separate from the playback events below.
     */
    fun onPortrait()
    fun onLandScape()

    fun onPrepare()
    fun onPlayableItemReady(playableItem: PlayableItem)

    fun onPlaying()
    fun onPaused()
    fun onStop()
    fun onCompleted()

}
