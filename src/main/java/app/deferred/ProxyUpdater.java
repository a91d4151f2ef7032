package app.deferred;

import com.google.firebase.inject.Deferred;
import com.google.firebase.inject.Provider;

/** Points the proxy at the logger once the deferred one is provided. */
public final class ProxyUpdater implements Deferred.DeferredHandler<DeferredLogger> {
    private final DeferredLoggerProxy proxy;

    public ProxyUpdater(DeferredLoggerProxy proxy) {
        this.proxy = proxy;
    }

    @Override
    public void handle(Provider<DeferredLogger> provider) {
        proxy.delegate.set(provider.get());
    }
}
