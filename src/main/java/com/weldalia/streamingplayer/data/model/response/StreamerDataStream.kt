/*
 * Holds a stream object's URL, interval and license strings. Gson fills them despite the private
 * setters and leaves null for absent keys.
 */
package com.weldalia.streamingplayer.data.model.response

import com.google.gson.annotations.SerializedName

class StreamerDataStream {
    @SerializedName("stream_url")
    var streamUrl: String? = null
        private set

    @SerializedName("stream_interval")
    var streamInterval: String? = null
        private set

    @SerializedName("stream_license")
    var streamLicense: String? = null
        private set
}
