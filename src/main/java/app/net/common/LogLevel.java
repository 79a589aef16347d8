package app.net.common;

import android.util.Log;

/**
 * Lowest level a Logger prints; NONE prints nothing.
 */
public enum LogLevel {
    DEBUG(Log.DEBUG), INFO(Log.INFO), WARN(Log.WARN), NONE(Log.ASSERT);

    public final int priority;

    LogLevel(int priority) {
        this.priority = priority;
    }
}
