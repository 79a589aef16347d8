/*
 * Entry points that start the statistics SDK. The single-argument form initializes the utilities
 * once, while the full forms validate context, appId and channel before initializing the utilities
 * and the event manager. Every path that gets past validation ends by initializing the analytics
 * manager.
 */
package com.velsavex.statistics;

import android.content.Context;

import com.velsavex.statistics.utils.LogUtils;
import com.velsavex.statistics.utils.YwStatisticsUtils;

import org.json.JSONObject;

public class YwStatisticsConfigure {

    public static boolean isInit = false;
    public static String TAG = "YzStatisticsConfigure";
    public static JSONObject localConfig;


    /**
     * 初始化sdk 回话管理
     * @param context
     */
    public static void init(Context context) {
        // The isInit flag guards only this utilities call; YwAnalyticsManager.init runs on every
        // call. Only this overload sets the flag.
        if (!isInit) {
            isInit = true;
            YwStatisticsUtils.init(context);
        }
        YwAnalyticsManager.init();
    }

    /**
     * 初始化sdk
     * @param context
     * @param appId
     * @param channel
     */
    public static void init(Context context, String appId, String channel) {
        // Only logs a warning; initialization continues even when already done.
        if (isInit) {
            LogUtils.w(TAG, " has inited !!!");
        }

        if (context == null) {
            LogUtils.e(TAG, "context is null !!!");
            return;
        }

        if (YwStatisticsUtils.isNullOrEmpty(appId)) {
            LogUtils.e(TAG, "appId is null !!!");
            return;
        }

        if (YwStatisticsUtils.isNullOrEmpty(channel)) {
            LogUtils.e(TAG, "channel is null !!!");
            return;
        }

        YwStatisticsUtils.init(context, appId, channel);
        YwStatisticsEventManager.init(context);

        YwAnalyticsManager.init();
    }

    /**
     * 初始化sdk
     * @param context
     * @param appId
     * @param channel
     * @param isChina
     */
    public static void init(Context context, String appId, String channel, boolean isChina) {
        // Set before delegating, so the flag changes even if the arguments later fail validation.
        YwStatisticsUtils.isChina = isChina;
        YwStatisticsConfigure.init(context, appId, channel);
    }
}
