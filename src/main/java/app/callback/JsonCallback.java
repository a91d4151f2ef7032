package app.callback;

/** Receives a loaded JSON object, or null with the failure in status. */
public interface JsonCallback {
    void callback(String url, Object object, LoadStatus status);
}
