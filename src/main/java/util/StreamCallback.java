package util;

/** Result of StreamLoader: the stream URL, or the failure. */
public interface StreamCallback {
    void onSuccess(String url);

    void onFail(String error);

    void onFail(Exception error);
}
