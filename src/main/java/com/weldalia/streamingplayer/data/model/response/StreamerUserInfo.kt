/*
 * Holds the stream_type string Gson reads from a user-info object.
 */
package com.weldalia.streamingplayer.data.model.response

import com.google.gson.annotations.SerializedName

class StreamerUserInfo {

    @SerializedName("stream_type")
    var streamType: String? = null
}
