/*
 * Copies the total usage time counted by the analytics lifecycle callbacks into the library's
 * install preferences, through one lazily created shared instance.
 */
package com.velsavex.statistics;

import static com.velsavex.statistics.config.YwStatisticsConsts.APP_RUN_TIME_KEY;
import static com.velsavex.statistics.config.YwStatisticsConsts.INSTALL_PREFERENCE;

import android.content.Context;

import com.velsavex.statistics.utils.YwStatisticsUtils;

public class YwAppUseDurationManager {

    public static YwAppUseDurationManager instance;

    /**
     * Creates the instance on the first call; synchronized so two concurrent first calls cannot
     * each build one.
     */
    public static synchronized YwAppUseDurationManager getIntance() {
        if (instance == null) {
            instance = new YwAppUseDurationManager();
        }
        return instance;
    }

    /**
     * Stores the usage tracker's total seconds; does nothing before usage tracking is registered.
     */
    public void saveAppUseDuration() {
        if (YwAnalyticsManager.lifecycleCallbacks != null) {
            int total = YwAnalyticsManager.lifecycleCallbacks.usageTracker.getTotalTime();
            // YwStatisticsUtils.context must already be set by its init before this runs; apply
            // queues the write to disk in the background.
            YwStatisticsUtils.context.getSharedPreferences(INSTALL_PREFERENCE, Context.MODE_PRIVATE).edit().putInt(APP_RUN_TIME_KEY, total).apply();
        }
    }
}
