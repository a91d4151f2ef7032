package app.deferred;

/** Where a DeferredLogger's named log goes. */
public interface LogSink {
}
