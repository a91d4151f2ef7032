/*
 * Builds a StreamerViewModel with its network stack: a Gson-backed Retrofit client with RxJava2
 * call adapters, an OkHttp client with timeouts, then the data source and repository that feed the
 * model.
 */
package app.player

import app.api.StreamerApi
import app.data.LiveStreamDataSource
import app.stream.LiveStreamRepository
import com.google.gson.GsonBuilder
import config.PlayerConfig
import com.weldalia.streamingplayer.presentation.player.BasePlayerView
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

class StreamerViewModelFactory(val playerView: BasePlayerView) : @JvmSuppressWildcards () -> StreamerViewModel {

    /**
     * Nothing is cached, so every invocation creates new Gson, OkHttp and Retrofit instances.
     */
    override fun invoke(): StreamerViewModel {

        val gson = GsonBuilder().create()
        val retrofitBuilder = Retrofit.Builder()
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .addConverterFactory(GsonConverterFactory.create(gson))

        // Connecting fails after 6 seconds, and each read or write waits at most 10 seconds.
        val client = OkHttpClient().newBuilder()
            .readTimeout(10000L, TimeUnit.MILLISECONDS)
            .writeTimeout(10000L, TimeUnit.MILLISECONDS)
            .connectTimeout(6000L, TimeUnit.MILLISECONDS)
            .build()

        val streamerService = retrofitBuilder
            .client(client)
            .baseUrl(PlayerConfig.endpoint)
            .build()
            .create(StreamerApi::class.java)

        // The view is only used here for its Context.
        val liveStreamSource = LiveStreamDataSource(streamerService, playerView.context)

        val liveStreamRepo = LiveStreamRepository(liveStreamSource)

        return StreamerViewModel(liveStreamRepo)
    }
}
