/*
 * Holds the statistics library's process-wide state in static fields: the application context, app
 * id, channel, session id and the region flag. The event manager reads these on every report. So
 * init with id and channel must run before reports carry those fields. It also saves the exit time
 * to the library's preferences and maps value-type names to numeric codes.
 */
package com.velsavex.statistics.utils;

import static com.velsavex.statistics.config.YwStatisticsConsts.APP_EXIT_TIME_KEY;
import static com.velsavex.statistics.config.YwStatisticsConsts.INSTALL_PREFERENCE;
import static com.velsavex.statistics.config.YwStatisticsConsts.VALUE_TYPE_INT_VALUE;
import static com.velsavex.statistics.config.YwStatisticsConsts.VALUE_TYPE_OBJ_VALUE;
import static com.velsavex.statistics.config.YwStatisticsConsts.VALUE_TYPE_STRING_VALUE;

import android.content.Context;

import java.util.UUID;

public class YwStatisticsUtils {

    public static Context context;
    public static String appId;
    public static String channel;
    public static String sessionId;
    /**
     * Picks DEFAULT_REPORT_DOMAIN_NAME when true, HY_REPORT_DOMAIN_NAME when false.
     */
    public static boolean isChina = true;

    public static void init(Context ctx) {
        // Keeps the application context rather than the caller's activity, so the static field
        // does not hold on to a closed screen.
        context = ctx.getApplicationContext();
    }

    public static void init(Context ctx, String id, String ch) {
        init(ctx);
        appId = id;
        channel = ch;
    }

    public static boolean isNullOrEmpty(String s) {
        return s == null || s.length() == 0;
    }

    public static String getUUID() {
        // A random UUID in its 36-character text form, different on every call.
        return UUID.randomUUID().toString();
    }

    /**
     * Saves the exit time in the library's preferences; does nothing before init.
     */
    public static void updateAppExitTime(long time) {
        if (context != null) {
            context.getSharedPreferences(INSTALL_PREFERENCE, Context.MODE_PRIVATE).edit().putLong(APP_EXIT_TIME_KEY, time).apply();
        }
    }

    /**
     * event_value_type codes: 1 int, 2 string, 3 json, 0 name-only.
     */
    public static int getCodeByValueType(String type) {
        // The constant is on the left of equals, so a null type falls through to 0 instead of
        // throwing.
        if (VALUE_TYPE_INT_VALUE.equals(type)) {
            return 1;
        } else if (VALUE_TYPE_STRING_VALUE.equals(type)) {
            return 2;
        } else if (VALUE_TYPE_OBJ_VALUE.equals(type)) {
            return 3;
        }
        return 0;
    }
}
