/*
 * Wraps a response: Gson maps ext_code, response_date and user_info by annotation, maps code and
 * data by their own names, and parses data into StreamerData.
 */
package com.weldalia.streamingplayer.data.model.response

import com.google.gson.annotations.SerializedName

class StreamerResponse {

    @SerializedName("ext_code")
    var extCode: Int? = null
        private set

    @SerializedName("response_date")
    var responseDate: String? = null
        private set

    var code: Int? = null
        private set

    var data: StreamerData? = null
        private set

    @SerializedName("user_info")
    var streamerUserInfo: StreamerUserInfo? = null
        private set
}
