/*
 * Fetches a URL, parses a successful body as a JSON object, and hands URL, object and status to
 * the callback on the main thread. ApiCallback answers on OkHttp's thread, so deliver reposts each
 * outcome through a main-looper handler.
 */
package loader;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import app.callback.JsonCallback;
import app.callback.LoadStatus;

import java.io.IOException;

import network.ApiCallback;
import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

/** Loads a JSON object in the background and calls back on the main thread. */
public class JsonLoader extends BaseLoader {
    private final Handler main = new Handler(Looper.getMainLooper());

    public JsonLoader(Activity activity) {
        super(activity);
    }

    public void load(Context context, final String url, Class<?> type, final JsonCallback callback) {
        new ApiCallback() {
            @Override
            public void onFailure(IOException e, Call call) {
                // A network failure carries status code 0 and the exception.
                deliver(url, null, new LoadStatus(0, e), callback);
            }

            @Override
            public void onSuccess(Response response, Call call) {
                try {
                    // A non-2xx answer gives a null object with its code; a body that is not a
                    // JSON object lands in the catch and is delivered with the exception.
                    JSONObject json = response.isSuccessful() ? new JSONObject(response.body().string()) : null;
                    deliver(url, json, new LoadStatus(response.code(), null), callback);
                } catch (Exception e) {
                    deliver(url, null, new LoadStatus(response.code(), e), callback);
                }
            }
        }.call(url);
    }

    private void deliver(final String url, final Object object, final LoadStatus status, final JsonCallback callback) {
        main.post(new Runnable() {
            @Override
            public void run() {
                callback.callback(url, object, status);
            }
        });
    }
}
