// Stand-in for Firebase's component Provider (a lazily given value).
package j6;

public interface Provider<T> {
    T get();
}
