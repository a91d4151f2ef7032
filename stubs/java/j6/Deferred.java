// Stand-in for Firebase's Deferred (a value that may be provided later).
package j6;

public interface Deferred<T> {
    interface Listener<T> {
        void apply(Provider<T> provider);
    }
}
