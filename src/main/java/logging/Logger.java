/*
 * Writes debug lines and errors under one tag; a null message is logged as the text null.
 */
package logging;

import android.util.Log;

/** The app's log. */
public final class Logger {
    private static final String TAG = "HTV";

    public static void log(String message) {
        Log.d(TAG, String.valueOf(message));
    }

    public static void logError(Throwable error) {
        Log.e(TAG, String.valueOf(error.getMessage()), error);
    }
}
