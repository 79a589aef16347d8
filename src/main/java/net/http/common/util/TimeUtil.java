/*
 * Static time helpers: the current epoch milliseconds and the same instant as readable text.
 */
package net.http.common.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class TimeUtil {
    private TimeUtil() {
    }

    public static long currentTimeMillis() {
        return System.currentTimeMillis();
    }

    public static String currentTimeText() {
        // Uses the device's default time zone; Locale.ROOT keeps the digits ASCII whatever the
        // user's language.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new Date(currentTimeMillis()));
    }
}
