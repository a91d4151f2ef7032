/*
 * Holds a thumb_list object's two image strings, each null when its key is absent.
 */
package com.weldalia.streamingplayer.data.model.response

import com.google.gson.annotations.SerializedName

class StreamerThumbList {
    @SerializedName("poster")
    var poster: String? = null

    @SerializedName("trueid_landscape")
    var trueIdLandscape: String? = null
}
