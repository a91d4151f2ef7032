package app.deferred;

import r5.LogEntry;

/** A logger that may become available only later (see DeferredLoggerProxy). */
public interface DeferredLogger {
    LogSink getLogSink(String name);

    boolean isLoggable(String name);

    boolean isInitialized();

    void writeLog(String tag, String message, long timestamp, LogEntry entry);
}
