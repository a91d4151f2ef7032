/*
 * Adapts OkHttp's callback to methods that take the exception or response first, and sends each
 * GET through one client shared by all instances.
 */
package network;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/** A GET request on the shared HTTP client; the answer arrives on OkHttp's thread. */
public abstract class ApiCallback implements Callback {
    private static final OkHttpClient client = new OkHttpClient();

    public abstract void onFailure(IOException e, Call call);

    public abstract void onSuccess(Response response, Call call);

    public void call(String url) {
        client.newCall(new Request.Builder().url(url).build()).enqueue(this);
    }

    @Override
    public void onFailure(Call call, IOException e) {
        onFailure(e, call);
    }

    @Override
    public void onResponse(Call call, Response response) {
        // The response is closed as soon as onSuccess returns, so its body must be read inside
        // onSuccess.
        try (Response r = response) {
            onSuccess(r, call);
        }
    }
}
