// Stand-in for Crashlytics' log entry (passed through the deferred logger).
package r5;

public class LogEntry {
}
