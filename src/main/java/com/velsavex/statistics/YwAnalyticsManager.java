/*
 * Starts usage tracking by registering one AppLifecycleCallbacks on the Application. The guard
 * makes repeated init calls do nothing.
 */
package com.velsavex.statistics;

import android.app.Application;

import com.velsavex.statistics.model.AppLifecycleCallbacks;
import com.velsavex.statistics.utils.YwStatisticsUtils;

public class YwAnalyticsManager {

    public static AppLifecycleCallbacks lifecycleCallbacks;

    /**
     * Registers the usage tracking callbacks once, on the Application of the context that
     * YwStatisticsUtils.init kept.
     */
    public static synchronized void init() {
        // synchronized together with the null check means the callbacks are registered only once,
        // even when init is called on several threads at the same time.
        if (lifecycleCallbacks == null) {
            // The kept context is cast to Application on the next line, so YwStatisticsUtils.init
            // must have stored the Application itself. Any other kind of context fails there with
            // ClassCastException.
            lifecycleCallbacks = new AppLifecycleCallbacks(YwStatisticsUtils.context);
            ((Application) YwStatisticsUtils.context).registerActivityLifecycleCallbacks(lifecycleCallbacks);
        }
    }
}
