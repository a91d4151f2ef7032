package app.callback;

/** How a load ended: the HTTP code (0 when no answer came) and the error, if any. */
public class LoadStatus {
    public final int code;
    public final Exception error;

    public LoadStatus(int code, Exception error) {
        this.code = code;
        this.error = error;
    }
}
