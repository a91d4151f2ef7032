package app.stream

import io.reactivex.Single as Stream
import model.PlayableItem as StreamItem

interface LiveStreamSource {
    /**
     * Emits the live item whose record id is cmsId.
     */
    fun getLiveStream(cmsId: String): Stream<StreamItem>
}
