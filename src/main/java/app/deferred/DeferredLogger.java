package app.deferred;

import com.google.firebase.crashlytics.internal.model.StaticSessionData;

/** A logger that may become available only later (see DeferredLoggerProxy). */
public interface DeferredLogger {
    LogSink getLogSink(String name);

    boolean isLoggable(String name);

    boolean isInitialized();

    void writeLog(String tag, String message, long timestamp, StaticSessionData entry);
}
