/*
 * Stands in for a logger that becomes available later. The constructor registers a ProxyUpdater
 * with the deferred, and until the delegate is set, queries fall back to a no-op sink or false.
 * Writes are queued on the deferred itself.
 */
package app.deferred;

import java.util.concurrent.atomic.AtomicReference;

import com.google.firebase.inject.Deferred;
import com.google.firebase.crashlytics.internal.model.StaticSessionData;

public final class DeferredLoggerProxy implements DeferredLogger {

    public static final NoopLogger NOOP = new NoopLogger();

    public final Deferred<DeferredLogger> deferred;

    // Holds the real logger once the deferred one becomes available
    public final AtomicReference<DeferredLogger> delegate = new AtomicReference<>(null);

    public DeferredLoggerProxy(Deferred<DeferredLogger> deferred) {
        this.deferred = deferred;
        deferred.whenAvailable(new ProxyUpdater(this));
    }

    @Override
    public final LogSink getLogSink(String name) {
        DeferredLogger deferredLogger = this.delegate.get();
        // Returns the shared NOOP sink while no delegate is set, so callers get a sink rather than
        // null before the real logger arrives.
        return deferredLogger == null ? NOOP : deferredLogger.getLogSink(name);
    }

    @Override
    public final boolean isLoggable(String name) {
        DeferredLogger deferredLogger = this.delegate.get();
        return deferredLogger != null && deferredLogger.isLoggable(name);
    }

    @Override
    public final boolean isInitialized() {
        DeferredLogger deferredLogger = this.delegate.get();
        return deferredLogger != null && deferredLogger.isInitialized();
    }

    @Override
    public final void writeLog(String tag, String message, long timestamp, StaticSessionData entry) {
        // Wrapping the arguments in a DeferredWrite means a write made before the logger is
        // available runs later instead of being dropped.
        this.deferred.whenAvailable(new DeferredWrite(tag, message, timestamp, entry));
    }

    public static final class NoopLogger implements LogSink {
    }
}
