/*
 * Maps each level to the android.util.Log priority that Logger passes to Log.println. Logger
 * compares levels by ordinal, so the order DEBUG, INFO, WARN matters.
 */
package app.net.common;

import android.util.Log;

/**
 * Lowest level a Logger prints.
 */
public enum LogLevel {
    DEBUG(Log.DEBUG), INFO(Log.INFO), WARN(Log.WARN);

    public final int priority;

    LogLevel(int priority) {
        this.priority = priority;
    }
}
