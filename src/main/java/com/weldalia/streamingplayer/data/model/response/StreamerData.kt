/*
 * Holds one streamer item as Gson parses it from JSON. Each annotated field takes the named key,
 * and nested objects fill the thumb-list, ads, stream, profile and user-info types. Every field
 * starts as null and stays null when its key is absent.
 */
package com.weldalia.streamingplayer.data.model.response

import com.google.gson.annotations.SerializedName

class StreamerData {

    var responseDate: String? = null

    @SerializedName("id")
    var id: String? = null

    @SerializedName("thumb")
    var thumb: String? = null

    @SerializedName("thumb_list")
    var thumbList: StreamerThumbList? = null

    @SerializedName("title")
    var title: String? = null

    @SerializedName("detail")
    var detail: String? = null

    @SerializedName("content_type")
    var contentType: String? = null

    @SerializedName("channel_code")
    var channelCode: String? = null
        /**
         * The private setter only blocks Kotlin callers. Gson writes the backing field by
         * reflection, so parsing still fills this and the other private-set fields.
         */
        private set

    @SerializedName("overlays")
    var overlays: String? = null
        private set

    @SerializedName("concurrent")
    var concurrent: String? = null

    @SerializedName("count_likes")
    var countLikes: Int? = null
        private set

    @SerializedName("count_views")
    var countViews: Int? = null
        private set

    @SerializedName("ads")
    var adsItem: StreamerAds? = null
        private set

    @SerializedName("publish_date")
    var publishDate: String? = null
        private set

    @SerializedName("stream")
    var stream: StreamerDataStream? = null
        private set

    @SerializedName("subscription_tiers")
    var subscriptionTiers: List<String>? = null

    @SerializedName("profile")
    var streamProfile: StreamerProfile? = null

    @SerializedName("drm")
    var drm: String? = null
        private set

    @SerializedName("article_category")
    var articleCategory: List<String>? = null

    /**
     * Unannotated, so it binds to a key named streamerUserInfo, unlike StreamerResponse, which
     * reads user_info. The public setter allows assigning it afterwards.
     */
    var streamerUserInfo: StreamerUserInfo? = null

    class StreamerAds {

        @SerializedName("htv_android_ima")
        var htvAndroidIma: String? = null
            private set

        @SerializedName("htv_new_android_ima")
        var htvNewAndroidIma: String? = null
            private set
    }

    class StreamerProfile {
        @SerializedName("us")
        var us: String? = null

        @SerializedName("ul")
        var ul: String? = null
    }
}
