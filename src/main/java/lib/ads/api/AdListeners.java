/*
 * Callbacks the game supplies so the ad plug-in can pass results, errors and analytics events back
 * to it.
 */
package lib.ads.api;

/** 游戏实现的广告回调 */
public interface AdListeners {
    void onSuccess(String type);

    void onFail(String type, String msg);

    void onAdError(String type, String msg);

    void onEvent(String key, String value);

    void sendEvent(String key, String value);

    void logEvent(String key, String value);
}
