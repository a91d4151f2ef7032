/*
 * Fetches one live stream's details from the streamer API and turns the response into a
 * PlayableItem. The request carries the configured app id, the live fields and type, and the given
 * id. The first map copies response data into the item, using empty strings for missing fields.
 * The second map then picks the thumbnail according to the stream type.
 */
package app.stream

import com.weldalia.streamingplayer.data.model.request.StreamerRequest
import config.PlayerConfig
import io.reactivex.Single
import model.PlayableItem
import remote.StreamerApi
import remote.StreamerApiClient

class LiveStreamRepository(api: StreamerApiClient) : LiveStreamSource {

    private val api: StreamerApi = api

    override fun getLiveStream(cmsId: String): Single<PlayableItem> =
        api.fetchStreamer {
            it.appId = PlayerConfig.appId
            // Only the fields named in FIELDS_LIVE are requested from the server.
            it.fields = StreamerRequest.FIELDS_LIVE
            it.type = StreamerRequest.TYPE_LIVE
            it.id = cmsId
        }.map {
            // A missing body or data fails the Single with this Throwable instead of emitting an
            // item.
            val data = it.body()?.data ?: throw Throwable("Stream error : empty stream data")

            // Example: a streamType of "svod" becomes 4, while null or any unlisted string becomes
            // 6. The adsUrl uses the htvNewAndroidIma field only when adsPlatform matches exactly.
            PlayableItem(
                id = data.id ?: "",
                title = data.title ?: "",
                // stream type codes: live 1, catchup 2, clip 3, svod 4, tvod 5, other 6
                streamType = when (it.body()?.streamerUserInfo?.streamType) {
                    "live" -> 1
                    "clip" -> 3
                    "catchup" -> 2
                    "tvod" -> 5
                    "svod" -> 4
                    else -> 6
                },
                thumb = data.thumb ?: "",
                thumbnailUrl = data.thumbList?.trueIdLandscape ?: "",
                poster = data.thumbList?.poster ?: "",
                streamUrl = data.stream?.streamUrl ?: "",
                streamLicense = data.stream?.streamLicense ?: "",
                streamInterval = data.stream?.streamInterval ?: "",
                description = data.detail ?: "",
                adsUrl = if (PlayerConfig.adsPlatform == "htv_new_android_ima") data.adsItem?.htvNewAndroidIma
                        ?: "" else data.adsItem?.htvAndroidIma ?: ""
            )
        }.map {
            // svod and tvod streams show the poster as their thumbnail
            val thumbnailUrl = if (it.streamType == 4 || it.streamType == 5) it.poster else it.thumbnailUrl
            // Example: a type 5 item with poster "p" and thumbnailUrl "t" ends with thumbnailUrl
            // "p", even when the poster is empty.
            it.thumbnailUrl = thumbnailUrl
            // Emits the same item, changed in place.
            it
        }

}
