/*
 * Fills a StreamerRequest with the user ID, the mobile visitor type, the OS, the device language
 * and the Android ID. It then lets the caller's lambda adjust the request and sends it as a query
 * map through StreamerApi.
 */
package app.data

import android.content.Context
import android.provider.Settings
import app.api.StreamerApi
import com.weldalia.streamingplayer.data.model.request.StreamerRequest
import com.weldalia.streamingplayer.data.model.request.toHashMap
import com.weldalia.streamingplayer.data.model.response.StreamerResponse
import config.PlayerConfig
import io.reactivex.Single
import remote.StreamerApiClient
import retrofit2.Response

/** Builds a streamer request for this device and user and sends it. */
class LiveStreamDataSource(private val api: StreamerApi, private val context: Context) : StreamerApiClient {
    override fun fetchStreamer(fill: (StreamerRequest) -> Unit): Single<Response<StreamerResponse>> {
        val request = StreamerRequest().apply {
            uid = PlayerConfig.userId
            visitor = StreamerRequest.VISITOR_MOBILE
            os = "android"
            lang = context.resources.configuration.locales[0].language
            // Settings.Secure.getString can return null, so an empty string is sent in that case.
            deviceId = Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID) ?: ""
        }
        // fill runs after the defaults are set, so the caller can override any of them.
        fill(request)
        return api.getStreamer(request.toHashMap())
    }
}
