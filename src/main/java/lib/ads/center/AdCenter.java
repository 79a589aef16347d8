/*
 * Static hub for the ad plug-in. init stores the game's JSON config and listeners in static
 * fields, creates the channel plug-in, readies its native banner and interstitial, and returns it
 * for the game to call. Plug-in code then reads settings through the config accessors, which all
 * read the same stored JSONObject. It reports ad outcomes through reportAdEvent to the statistics
 * event manager. The counters and flags are mutable state shared across the process.
 */
package lib.ads.center;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;

import com.velsavex.ad.oppo.OppoAd;
import com.velsavex.configs.AdEventParameter;
import com.velsavex.configs.YouZhiAdType;
import com.velsavex.configs.YouzhiAdStatus;
import com.velsavex.statistics.YwStatisticsEventManager;
import com.velsavex.statistics.config.YwStatisticsConsts;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import app.prefs.Prefs;
import lib.ads.api.AdListeners;
import lib.ads.api.AdSdk;
import lib.ads.api.GameBoxListener;

/** 广告中心: 持有广告配置和游戏回调, 启动渠道插件, 把广告事件上报到统计库 */
public class AdCenter {
    /**
     * getInstance, getConfig and getAdConfig all return this one object; the working state lives
     * in the static fields, not in it.
     */
    private static final AdCenter INSTANCE = new AdCenter();

    /** 日志标签 */
    public String adName = "OppoAd";

    /**
     * Starts as an empty object, so accessors return defaults before init instead of failing.
     */
    public static JSONObject config = new JSONObject();
    /**
     * Null until init sets it; onInterstitialClosed calls it, so init must come first.
     */
    public static AdListeners listeners;
    public static GameBoxListener gameBoxListener;
    public static boolean sdkInitialized = false;
    public static boolean forceSplash = false;
    /**
     * Static counters that are never reset here; the tests read interstitialCloseCount against a
     * baseline for this reason.
     */
    public static int interstitialCloseCount = 0;
    public static int interstitialClickCount = 0;

    /** 游戏启动广告插件: 保存配置和回调, 创建并初始化渠道插件 */
    public static AdSdk init(Activity activity, JSONObject adConfig, AdListeners adListeners) {
        Prefs.initPrefs(activity);
        config = adConfig;
        listeners = adListeners;
        // Always builds the same plug-in class; the config does not choose between channels.
        AdSdk adSdk = new OppoAd();
        adSdk.init(activity, null, adListeners, null, null);
        // The native banner and interstitial are set up after init, so they see the stored config
        // and listeners.
        adSdk.initNativeBanner();
        adSdk.initNativeInterstitial();
        return adSdk;
    }

    public static AdCenter getInstance() {
        return INSTANCE;
    }

    public static AdCenter getConfig() {
        return INSTANCE;
    }

    public static AdCenter getAdConfig() {
        return INSTANCE;
    }

    public static boolean hasConfig(String key) {
        return config.has(key);
    }

    public static boolean hasConfigKey(String key) {
        return hasConfig(key);
    }

    public static boolean isSwitchEnabled(String key) {
        // True whenever the key is present, even with the value false; isEnabled reads the value
        // instead.
        return hasConfig(key);
    }

    public static boolean isEnabled(String key) {
        // A missing key gives false; org.json also accepts the strings "true" and "false" here.
        return config.optBoolean(key);
    }

    public static boolean isConfigEmpty(String key) {
        // A missing key also counts as empty, because optString returns "" for it.
        return config.optString(key).isEmpty();
    }

    public static int getConfigInt(String key) {
        // A missing or non-numeric value gives 0, and a double such as 2.9 is truncated to 2.
        return config.optInt(key);
    }

    public static String getConfigString(String key) {
        return config.optString(key);
    }

    public static boolean getConfigBoolean(String key) {
        return config.optBoolean(key);
    }

    public static double getConfigDouble(String key) {
        // The explicit default 0 makes a missing key give 0 rather than NaN.
        return config.optDouble(key, 0);
    }

    public static JSONArray getConfigArray(String key) {
        // Returns null, not an empty array, when the key is missing or is not an array.
        return config.optJSONArray(key);
    }

    /** 1 竖屏, 0 横屏 */
    public static int getScreenOrientation(Context context) {
        // Anything other than landscape, including an undefined orientation, counts as portrait
        // (1).
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ? 0 : 1;
    }

    public static int getOrientation(Context context) {
        return getScreenOrientation(context);
    }

    public static long getNowMillis() {
        return System.currentTimeMillis();
    }

    public static long currentTime() {
        return getNowMillis();
    }

    /**
     * Sends one event named EVENT_AD. Its values carry the enum names of type and status, plus id,
     * code and message when a parameter is given. The enum names are what the server receives; the
     * tests look for "AD_ID_REQUEST_FAIL" in a posted body, so renaming a constant changes the
     * reports.
     */
    public static void reportAdEvent(YouZhiAdType type, YouzhiAdStatus status, AdEventParameter parameter) {
        Map<String, Object> values = new HashMap<>();
        values.put("type", type.name());
        values.put("status", status.name());
        if (parameter != null) {
            values.put("id", parameter.id);
            values.put("code", parameter.code);
            values.put("message", parameter.message);
        }
        YwStatisticsEventManager.eventWithNameAndValue(YwStatisticsConsts.EVENT_AD, values);
    }

    public static void reportAdStatus(YouZhiAdType type, YouzhiAdStatus status) {
        reportAdEvent(type, status, null);
    }

    public static void reportAdIdRequest(YouZhiAdType type, YouzhiAdStatus status) {
        reportAdStatus(type, status);
    }

    public static void trackEvent(String name, Map<String, ?> values) {
        // Copies into a HashMap<String, Object>, so callers with a narrower value type, such as
        // reportUserEvent's String map, can pass their map.
        YwStatisticsEventManager.eventWithNameAndValue(name, new HashMap<String, Object>(values));
    }

    public static void reportUserEvent(String name, Map<String, String> values) {
        trackEvent(name, values);
    }

    /** 插屏关闭时告诉游戏 */
    public static void onInterstitialClosed(Activity activity) {
        // Sends a fixed key and message to the game through onEvent; needs listeners set by init.
        listeners.onEvent("interstitial_close", "插屏关闭");
    }
}
