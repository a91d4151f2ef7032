/*
 * Builds a streamer request from a channel id, stream type and optional start time and duration,
 * sends it as GET query parameters to the endpoint's stream path, and reads the stream URL from
 * the Gson-parsed answer. Results reach StreamCallback on the main thread: the URL on success, the
 * exception on network failure, or the channel id when no URL came back.
 */
package util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.tdg.htv.R;
import com.weldalia.streamingplayer.data.model.request.StreamerRequest;
import com.weldalia.streamingplayer.data.model.request.StreamerRequestKt;
import com.weldalia.streamingplayer.data.model.response.StreamerResponse;

import java.io.IOException;
import java.util.Map;

import network.ApiCallback;
import okhttp3.Call;
import okhttp3.HttpUrl;
import okhttp3.Response;

/** Asks the streamer for a channel's live or catch-up stream and reports its URL on the main thread. */
public class StreamLoader {
    private final Context context;
    private final StreamCallback callback;
    private final Handler main = new Handler(Looper.getMainLooper());

    public StreamLoader(Context context, StreamCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    public void loadStream(final String channelId, String type, String stime, String duration) {
        StreamerRequest request = new StreamerRequest();
        request.setId(channelId);
        request.setType(type);
        request.setAppId(context.getString(R.string.streamer_appid));
        request.setVisitor(StreamerRequest.VISITOR_MOBILE);
        request.setOs("android");
        // A null start time or duration leaves that field unset.
        if (stime != null) request.setStartDateTime(stime);
        if (duration != null) request.setDuration(duration);
        // stream is appended to the endpoint resource directly, so that value must end with the
        // path separator.
        HttpUrl.Builder url = HttpUrl.get(context.getString(R.string.streamer_endpoint) + "stream").newBuilder();
        for (Map.Entry<String, String> e : StreamerRequestKt.toHashMap(request).entrySet()) {
            url.addQueryParameter(e.getKey(), e.getValue());
        }
        new ApiCallback() {
            @Override
            public void onFailure(final IOException e, Call call) {
                main.post(() -> callback.onFail(e));
            }

            @Override
            public void onSuccess(Response response, Call call) {
                String link = null;
                try {
                    StreamerResponse res = new Gson().fromJson(response.body().string(), StreamerResponse.class);
                    // A missing data, stream or URL level, an unreadable body or a parse error all
                    // leave link null.
                    if (res != null && res.getData() != null && res.getData().getStream() != null) {
                        link = res.getData().getStream().getStreamUrl();
                    }
                } catch (Exception ignored) {
                }
                final String url = link;
                main.post(() -> {
                    // An empty URL counts as failure too, reported with the channel id.
                    if (url == null || url.isEmpty()) callback.onFail(channelId);
                    else callback.onSuccess(url);
                });
            }
        }.call(url.build().toString());
    }
}
