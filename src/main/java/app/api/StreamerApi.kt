/*
 * Declares a Retrofit GET on the stream path whose query string is built from the given map,
 * returned as an RxJava Single of the raw response.
 */
package app.api

import com.weldalia.streamingplayer.data.model.response.StreamerResponse
import io.reactivex.Single
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.QueryMap

/** The streamer's HTTP interface. */
interface StreamerApi {
    @GET("stream")
    fun getStreamer(@QueryMap params: Map<String, String>): Single<Response<StreamerResponse>>
}
