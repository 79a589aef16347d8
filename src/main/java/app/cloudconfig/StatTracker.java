/*
 * report turns the varargs pairs into a map and logs the event with it. When a callback was given,
 * it also passes the context, appCode, eventId and the map to that callback.
 */
package app.cloudconfig;

import android.content.Context;

import app.net.common.Logger;

import com.heytap.nearx.taphttp.statitics.StatisticCallback;

import java.util.HashMap;
import java.util.Map;

import kotlin.Pair;

/**
 * Reports events through the app's StatisticCallback; without one they are only logged.
 */
public final class StatTracker {
    private final Context context;
    private final String appCode;
    private final StatisticCallback callback;
    private final Logger logger;

    public StatTracker(Context context, String appCode, StatisticCallback callback, Logger logger) {
        this.context = context;
        this.appCode = appCode;
        this.callback = callback;
        this.logger = logger;
    }

    @SafeVarargs
    public final void report(String eventId, Pair<String, String>... values) {
        Map<String, String> map = new HashMap<>();
        // When a key repeats, the later pair wins; HashMap also drops the order in which the pairs
        // were given.
        for (Pair<String, String> value : values) {
            map.put(value.getFirst(), value.getSecond());
        }
        Logger.debug(logger, "StatTracker", "event " + eventId + ": " + map, null, null, 12, null);
        if (callback != null) {
            callback.recordCustomEvent(context, appCode, eventId, map);
        }
    }
}
