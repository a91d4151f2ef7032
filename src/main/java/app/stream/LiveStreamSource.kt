package app.stream

import model.StreamItem
import reactive.Stream

interface LiveStreamSource {
    /**
     * Emits the live item whose record id is cmsId.
     */
    fun getLiveStream(cmsId: String): Stream<StreamItem>
}
