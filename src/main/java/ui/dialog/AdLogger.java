/*
 * Logs ad messages at debug level under the caller's tag.
 */
package ui.dialog;

import android.util.Log;

/** 广告日志 */
public class AdLogger {
    public static void log(String tag, String msg) {
        Log.d(tag, msg);
    }
}
