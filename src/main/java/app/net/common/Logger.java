/*
 * Filters log lines by level, hands each printed line to an optional hook, then writes it to
 * logcat. The instance methods and the static Kotlin-style forms all end in the private
 * print(level, tag, msg, throwable). That method does the level check, so every path is filtered
 * the same way.
 */
package app.net.common;

import android.util.Log;

/**
 * Log of the HTTP-DNS part. Lines below the configured level are dropped; a hook set by the app
 * sees every printed line.
 */
public class Logger {
    public interface LogHook {
        void onLog(LogLevel level, String tag, String msg, Throwable throwable);
    }

    /**
     * Threshold fixed when the logger is built. With WARN, only WARN lines print.
     */
    private final LogLevel level;
    /**
     * Volatile, so a hook set on one thread is seen by logging threads. print copies it into a
     * local, so a concurrent setLogHook(null) cannot clear it between the null check and the call.
     */
    private volatile LogHook logHook;

    public Logger(LogLevel level) {
        this.level = level;
    }

    public void setLogHook(LogHook logHook) {
        this.logHook = logHook;
    }

    public void log(String tag, String msg) {
        print(LogLevel.DEBUG, tag, msg, null);
    }

    public void info(String tag, String msg) {
        print(LogLevel.INFO, tag, msg, null);
    }

    public void warn(String tag, String msg) {
        print(LogLevel.WARN, tag, msg, null);
    }

    // Java forms of the Kotlin default-argument calls: bit 4 of mask leaves the throwable out, and
    // a null logger prints nothing.
    public static void debug(Logger logger, String tag, String msg, Throwable throwable, Object extra, int mask, Object marker) {
        print(logger, LogLevel.DEBUG, tag, msg, throwable, mask);
    }

    public static void info(Logger logger, String tag, String msg, Throwable throwable, Object extra, int mask, Object marker) {
        print(logger, LogLevel.INFO, tag, msg, throwable, mask);
    }

    public static void i(Logger logger, String tag, String msg, Throwable throwable, Object extra, int mask, Object marker) {
        print(logger, LogLevel.INFO, tag, msg, throwable, mask);
    }

    private static void print(Logger logger, LogLevel level, String tag, String msg, Throwable throwable, int mask) {
        if (logger != null) {
            // Example: mask 12 has bit 4 set, so the throwable is dropped even when one is given.
            // Mask 0 keeps it.
            logger.print(level, tag, msg, (mask & 4) != 0 ? null : throwable);
        }
    }

    private void print(LogLevel lineLevel, String tag, String msg, Throwable throwable) {
        // Example: with level INFO, a DEBUG line (ordinal 0 < 1) is dropped, while INFO and WARN
        // lines print.
        if (lineLevel.ordinal() < level.ordinal()) {
            return;
        }
        LogHook hook = logHook;
        if (hook != null) {
            // The hook runs on the caller's thread before logcat. A hook that throws keeps the
            // line out of logcat.
            hook.onLog(lineLevel, tag, msg, throwable);
        }
        // With a throwable, its stack trace follows the message on a new line, in one logcat
        // entry.
        Log.println(lineLevel.priority, tag, throwable == null ? msg : msg + '\n' + Log.getStackTraceString(throwable));
    }
}
