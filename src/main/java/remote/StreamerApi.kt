package remote

import com.weldalia.streamingplayer.data.model.request.StreamerRequest
import com.weldalia.streamingplayer.data.model.response.StreamerResponse
import io.reactivex.Single
import retrofit2.Response

/** Asks the streamer for a stream; the block fills the request. */
interface StreamerApi {
    fun fetchStreamer(fill: (StreamerRequest) -> Unit): Single<Response<StreamerResponse>>
}

interface StreamerApiClient : StreamerApi
