/*
 * Activity lifecycle listener that keeps a UsageTracker in step with the app. Resumes and pauses
 * switch the tracker between foreground and background. A repeating main-thread timer saves the
 * session end time and adds to the total, both only while in the foreground. Each activity pause
 * also reports the current total as a duration event and calls the event manager's appExit.
 */
package com.velsavex.statistics.model;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.velsavex.statistics.YwStatisticsEventManager;
import com.velsavex.statistics.config.YwStatisticsConsts;
import com.velsavex.statistics.utils.LogUtils;

public class AppLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {
    public final String TAG = "AppLifecycleCallbacks";
    public UsageTracker usageTracker = null;

    public static final long MAX_BACKGROUND_TIME = 5 * 60 * 1000; // 5 分钟
    public Handler mHandler;
    public Runnable mBackgroundRunnable;
    public boolean mIsInBackground;


    //定时相关
    public Handler timerTaskHandler = null;
    public long iDelay = 2000; //定时任务间隔（毫秒）
    public Runnable timerTaskRunnable = null; //定时任务

    public AppLifecycleCallbacks(Context context) {
        usageTracker = new UsageTracker(context);
        usageTracker.startTracking();
        LogUtils.d(TAG, "AppLifecycleCallbacks init ");

        mHandler = new Handler(Looper.getMainLooper());

        mBackgroundRunnable = new Runnable() {
            @Override
            public void run() {
                mIsInBackground = true;
                LogUtils.d(TAG, "App entered background");
            }
        };

        mIsInBackground = false;

        timerTaskHandler = new Handler(Looper.getMainLooper());
        // Runs once immediately and then every iDelay ms. stopTracking saves the end time while in
        // the foreground, and updateTotalTime adds 2, so with the 2000 ms interval the total
        // counts seconds. It reposts through mHandler, which uses the same main looper.
        timerTaskRunnable = new Runnable() {
            public void run() {
                usageTracker.stopTracking();
                usageTracker.updateTotalTime();

                //重新计时
                mHandler.postDelayed(this, iDelay);
            }
        };

        timerTaskHandler.post(timerTaskRunnable);

    }

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {

    }

    @Override
    public void onActivityStarted(Activity activity) {

    }

    @Override
    public void onActivityResumed(Activity activity) {
        LogUtils.d("AppLifecycleCallbacks", "onActivityResumed");
        usageTracker.onActivityResumed(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {

        LogUtils.d("AppLifecycleCallbacks", "onActivityPaused");
        usageTracker.onActivityPaused(activity);

        // Fires on every activity pause, including a switch between two activities of the app, so
        // a duration event with the running total is sent each time.
        YwStatisticsEventManager.eventWithNameAndValue(YwStatisticsConsts.EVENT_APP_DURATION_KEY, usageTracker.getTotalTime());

        YwStatisticsEventManager.appExit();

    }

    @Override
    public void onActivityStopped(Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }

}
