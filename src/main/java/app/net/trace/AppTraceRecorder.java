package app.net.trace;

/**
 * Holds the app trace of one cloud product for the trace interceptor and the DNS manager.
 */
public final class AppTraceRecorder {
    public final com.heytap.nearx.tap.a trace;

    public AppTraceRecorder(com.heytap.nearx.tap.a trace) {
        this.trace = trace;
    }
}
