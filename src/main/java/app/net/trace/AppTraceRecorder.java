/*
 * HttpDnsManager takes one of these as a nullable argument.
 */
package app.net.trace;

/**
 * The app trace of one cloud product, handed to the trace interceptor and the DNS manager.
 */
public final class AppTraceRecorder {
    public AppTraceRecorder(com.heytap.nearx.tap.a trace) {
    }
}
