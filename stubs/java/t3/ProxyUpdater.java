// Stand-in for Firebase's deferred-proxy listener: points the proxy at the provided logger.
package t3;

import app.deferred.DeferredLogger;
import app.deferred.DeferredLoggerProxy;
import j6.Deferred;
import j6.Provider;

public final class ProxyUpdater implements Deferred.Listener<DeferredLogger> {
    private final DeferredLoggerProxy proxy;

    public ProxyUpdater(DeferredLoggerProxy proxy) {
        this.proxy = proxy;
    }

    @Override
    public void apply(Provider<DeferredLogger> provider) {
        proxy.delegate.set(provider.get());
    }
}
