/*
 * Captures one log write's arguments and replays them against the logger that the deferred
 * provider supplies once it is ready.
 */
package app.deferred;

import com.google.firebase.inject.Deferred;
import com.google.firebase.inject.Provider;
import com.google.firebase.crashlytics.internal.model.StaticSessionData;

public final class DeferredWrite implements Deferred.DeferredHandler<DeferredLogger> {

    public final String tag;

    public final String message;

    public final long timestamp;

    public final StaticSessionData entry;

    @Override
    public final void handle(Provider<DeferredLogger> provider) {
        ((DeferredLogger) provider.get()).writeLog(this.tag, this.message, this.timestamp, this.entry);
    }

    public DeferredWrite(String tag, String message, long timestamp, StaticSessionData entry) {
        this.tag = tag;
        this.message = message;
        this.timestamp = timestamp;
        this.entry = entry;
    }
}
