// Stand-in for Firebase's deferred-component holder: listeners wait until the value is provided.
package k5;

import java.util.ArrayList;
import java.util.List;

import j6.Deferred;
import j6.Provider;

public final class DeferredRegistry<T> implements Deferred<T> {
    private final List<Deferred.Listener<T>> waiting = new ArrayList<>();
    private Provider<T> provider;

    /** Runs the listener now if the value is provided, else once it is. */
    public void register(Deferred.Listener<T> listener) {
        Provider<T> ready;
        synchronized (this) {
            ready = provider;
            if (ready == null) {
                waiting.add(listener);
                return;
            }
        }
        listener.apply(ready);
    }

    /** Provides the value and hands it to the waiting listeners in their order. */
    public void provide(Provider<T> value) {
        List<Deferred.Listener<T>> listeners;
        synchronized (this) {
            provider = value;
            listeners = new ArrayList<>(waiting);
            waiting.clear();
        }
        for (Deferred.Listener<T> listener : listeners) listener.apply(value);
    }
}
