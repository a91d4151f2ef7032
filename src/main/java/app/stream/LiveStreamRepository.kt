package app.stream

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
            // Only the fields named here are requested from the server.
            it.fields =
                "setting,allow_chrome_cast,subscriptionoff_requirelogin,subscription_package,subscription_tiers,channel_info,count_views,count_likes,ads,black_out,blackout_start_date,blackout_end_date,blackout_message,mix_no,is_premium,true_vision,teaser_channel,geo_block,time_shift,allow_timeshift,allow_catchup,packages,drm,slug,catchup,allow_catchup,time_shift,allow_timeshift,lang_dual,remove_ads"
            it.type = "live"
            it.id = cmsId
        }.map {
            // A missing body or data fails the stream; missing fields below fall back to empty
            // strings instead.
            val data = it.body()?.data ?: throw Throwable("Stream error : empty stream data")

            // Null or unknown stream types map to 6; ads takes the IMA entry for the configured
            // platform.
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
            // svod (4) and tvod (5) items take the poster as thumbnail, even when the poster is
            // empty.
            it.thumbnailUrl = thumbnailUrl
            it
        }

}
