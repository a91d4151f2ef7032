/*
 * Supplies the PlayableItem for the live stream with the given cmsId, as a Single.
 */
package app.stream

import io.reactivex.Single
import model.PlayableItem

interface LiveStreamSource {
    fun getLiveStream(cmsId: String): Single<PlayableItem>
}
