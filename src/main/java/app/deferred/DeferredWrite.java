package app.deferred;

import j6.Deferred;
import j6.Provider;
import r5.LogEntry;

/**
 * Captures one writeLog call so it can be replayed later against whatever logger the provider
 * yields.
 */
public final class DeferredWrite implements Deferred.Listener<DeferredLogger> {

    public final String tag;

    public final String message;

    public final long timestamp;

    public final LogEntry entry;

    @Override // j6.Deferred.Listener
    public final void apply(Provider<DeferredLogger> provider) {
        ((DeferredLogger) provider.get()).writeLog(this.tag, this.message, this.timestamp, this.entry);
    }

    public DeferredWrite(String tag, String message, long timestamp, LogEntry entry) {
        this.tag = tag;
        this.message = message;
        this.timestamp = timestamp;
        this.entry = entry;
    }
}
