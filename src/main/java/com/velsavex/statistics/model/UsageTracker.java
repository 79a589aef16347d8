/*
 * Tracks foreground use time for the current session and persists start time, end time and total
 * in a private preferences file. The constructor uses the stored end time to decide whether to
 * continue the saved session id or start a new one, and writes the shared session id in
 * YwStatisticsUtils. Resume and pause callbacks flip mIsForeground. A periodic caller is expected
 * to call stopTracking and updateTotalTime, which save the end time and add to the total only
 * while in the foreground.
 */
package com.velsavex.statistics.model;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.velsavex.statistics.config.YwStatisticsConsts;
import com.velsavex.statistics.utils.LogUtils;
import com.velsavex.statistics.utils.YwStatisticsUtils;

public class UsageTracker {
    public static final String TAG = "UsageTracker";
    public static final String PREF_NAME = "yw_usage_tracker_prefs";
    public static final String PREF_START_TIME = "yw_start_time";
    public static final String PREF_END_TIME = "yw_end_time";
    public static final String PREF_TOTAL_TIME = "yw_total_time";
    public long lastTime = 0;

    public long mStartTime;
    public long mEndTime;
    public int mTotalTime;
    public boolean mIsForeground;
    public Context mContext;
    public SharedPreferences mPrefs;

    public long getStartTime() {
        return mStartTime;
    }

    public void setStartTime(long startTime) {
        this.mStartTime = startTime;
        mPrefs.edit().putLong(PREF_START_TIME, mStartTime).apply();
    }

    public long getEndTime() {
        return mEndTime;
    }

    public void setEndTime(long endTime) {
        this.mEndTime = endTime;
        mPrefs.edit().putLong(PREF_END_TIME, mEndTime).apply();
    }

    public int getTotalTime() {
        return mTotalTime;
    }

    /**
     * Persists the value only; setting mTotalTime is left to the caller, as updateTotalTime does.
     */
    public void setTotalTime(int totalTime) {
        mPrefs.edit().putInt(PREF_TOTAL_TIME, totalTime).apply();
    }

    public UsageTracker(Context context) {
        mContext = context.getApplicationContext();
        mPrefs = mContext.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        mStartTime = mPrefs.getLong(PREF_START_TIME, 0);
        mEndTime = mPrefs.getLong(PREF_END_TIME, 0);
        mTotalTime = mPrefs.getInt(PREF_TOTAL_TIME, 0);
        lastTime = mTotalTime;

        // A stored end time of 0, as on a first run, makes the gap the whole clock value, so a new
        // session starts then. For a new session, start, end and total are reset in memory only;
        // the stored values change at the next setter call.
        if (isSessionExpired(mEndTime, getCurrentTimeMillis())) {
            YwStatisticsUtils.sessionId = YwStatisticsUtils.getUUID();
            LogUtils.d(TAG, "\u542f\u52a8\u65b0\u7684\u4f1a\u8bdd:" + YwStatisticsUtils.sessionId);

            mPrefs.edit().putString(YwStatisticsConsts.APP_SESSION_ID_KEY, YwStatisticsUtils.sessionId).apply();

            mStartTime = getCurrentTimeMillis();
            mEndTime = getCurrentTimeMillis();
            mTotalTime = 0;
        } else {
            YwStatisticsUtils.sessionId = mPrefs.getString(YwStatisticsConsts.APP_SESSION_ID_KEY, null);
            LogUtils.d(TAG, "\u7ee7\u7eed\u4e0a\u4e00\u6b21\u7684\u4f1a\u8bdd:" + YwStatisticsUtils.sessionId + ",  \u4e0a\u6b21\u4f7f\u7528\u65f6\u957f:" + mTotalTime);
        }

    }

    public void startTracking() {
        // Keeps a start time loaded from preferences. Only a zero value, from a first run or from
        // stopTracking running in the background, is replaced.
        if (mStartTime == 0) {
            setStartTime(System.currentTimeMillis());
            LogUtils.d(TAG, "Tracking started");
        }
    }

    public void stopTracking() {
        // In the background only the in-memory start is cleared, so the next resume records a new
        // start. In the foreground the end time is saved, which keeps it fresh for the expiry
        // check on the next launch.
        if (!mIsForeground) {

            mStartTime = 0;
        } else {
            setEndTime(System.currentTimeMillis());
        }
    }

    public int updateTotalTime() {

        if (mIsForeground) { // 只有在前台时才采集更新
            // Adds 2 per call, matching a caller that runs every 2000 ms, so the total is in
            // seconds.
            mTotalTime = mTotalTime + 2;
            setTotalTime(mTotalTime);
        }
        return mTotalTime;
    }

    public void onActivityResumed(Activity activity) {

        if (!mIsForeground) {
            startTracking(); // 从后台切换到前台时启动跟踪
            mIsForeground = true; // 标记应用处于前台
            LogUtils.d(TAG, "App entered foreground");
        }
    }

    public void onActivityPaused(Activity activity) {

        if (mIsForeground) {
            stopTracking(); // 从前台切换到后台时停止跟踪
            mIsForeground = false;
            LogUtils.d(TAG, "App entered background");
        }

    }

    public long getCurrentTimeMillis() {
        return System.currentTimeMillis();
    }

    public boolean isSessionExpired(long endTime, long now) {
        long diff = now - endTime;
        LogUtils.d(TAG, "checkTimeIsValida is valid " + (diff / 1000));

        // The check is strictly greater: with the 90000 ms limit, a gap of exactly 90000 ms keeps
        // the session and 90001 ms starts a new one.
        return diff > YwStatisticsConsts.USE_AGE_VALIDA_TIME;
    }
}
