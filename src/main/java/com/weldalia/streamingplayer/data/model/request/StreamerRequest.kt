/*
 * Mutable holder for streamer request parameters, each a string that defaults to empty. Its
 * companion holds string constants for access, type, app id, visitor and field-list values.
 * toHashMap in StreamerRequestKt turns an instance into a map under its own key names.
 */
package com.weldalia.streamingplayer.data.model.request

class StreamerRequest {
    /**
     * Unset properties stay empty strings rather than null, so toHashMap always emits all fifteen
     * keys, with empty values for anything not assigned.
     */
    var uid: String = ""
    var id: String = ""
    var lang: String = ""
    var langId: String = ""
    var appId: String = ""
    var visitor: String = ""
    var os: String = ""
    var streamLvl: String = ""
    var fields: String = ""
    var type: String = ""
    var access: String = ""
    var startDateTime: String = ""
    var duration: String = ""
    var deviceId: String = ""
    var epItems: String = ""

    companion object {
        const val ACCESS_LOGIN = "login"
        const val ACCESS_NON_LOGIN = "nonlogin"
        const val TYPE_LIVE = "live"
        const val TYPE_CATCH_UP = "catchup"
        const val APP_ID_LIVE = "your_app_id_v2"
        const val APP_ID_CATCH_UP = "your_app_id"
        const val APP_ID_SVOD = "svod_your_app_id_v2"
        const val APP_ID_TVOD = "tvod_your_app_id_v2"
        const val APP_ID_CLIP = "sportclip_your_app_id_v2"
        const val VISITOR_MOBILE = "mobile"
        const val VISITOR_CHROME_CAST = "chromecast"
        const val STREAMER_APP_ID = "your_app_id"

        /**
         * Each FIELDS_ constant is one comma-separated name list without spaces, held as a single
         * string. It can be assigned to fields and sent whole under the "fields" key.
         */
        const val FIELDS_LIVE =
                "setting,allow_chrome_cast,subscriptionoff_requirelogin,subscription_package,subscription_tiers,channel_info,count_views,count_likes,ads,black_out,blackout_start_date,blackout_end_date,blackout_message,mix_no,is_premium,true_vision,teaser_channel,geo_block,time_shift,allow_timeshift,allow_catchup,packages,drm,slug,catchup,allow_catchup,time_shift,allow_timeshift,lang_dual,remove_ads"
        const val FIELDS_CLIP =
            "setting,stream_info,business_models,subscription_tiers,subscription_package,allow_chrome_cast,drm,thumb_list,subtitle,audio,package_code,tv_show_code,actor,director,duration,article_category,synopsis,tvod_flag,movie_type,count_views,count_likes,tvod_flag,movie_type,count_views,count_likes,league_code,article_category,remove_ads"
        const val FIELDS_VOD =
                "setting,stream_info,business_models,subscription_tiers,subscription_package,allow_chrome_cast,drm,thumb_list,subtitle,audio,package_code,tv_show_code,actor,director,duration,article_category,synopsis,tvod_flag,movie_type,count_views,count_likes,article_category,remove_ads"

    }
}
