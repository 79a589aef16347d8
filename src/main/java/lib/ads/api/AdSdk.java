/*
 * Contract for an ad channel plug-in. The game forwards its application and activity lifecycle
 * calls through the do methods, calls init once with its listeners, and then requests banners,
 * interstitials, videos and icons through the show and hide methods.
 */
package lib.ads.api;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;

/** 广告渠道插件: 游戏通过 AdCenter 拿到它并调用 */
public interface AdSdk {
    void doAttachBaseContext(Context base);

    void doOnConfigurationChanged(Configuration newConfig);

    void doApplication(Context app);

    void doOnLowMemory();

    void doOnTerminate();

    void doOnTrimMemory();

    void doStart();

    void doStop();

    void doDestroy();

    void doPause();

    void doResume();

    void doRestart();

    void doNewIntent(Intent intent);

    void gotoMiniGameIntent();

    void gotoYSIntent();

    /**
     * AdCenter.init passes null for adInfo, adParams and adCallback; only the context and
     * listeners are real.
     */
    void init(Context c, AdInfo adInfo, AdListeners iAdListeners, AdParams adParams, AdCallback adCallback);

    void initNativeInterstitial();

    void initNativeBanner();

    void showPrivacyAgreement();

    /**
     * jsonData names the placement, as in {'location':'home'} in the tests, while hideBanner takes
     * the bare location string.
     */
    void showBanner(String jsonData);

    void hideBanner(String location);

    void showInterstitial();

    void showVideo();

    void showNativeIcon(String jsonData);

    void showFullScreenVideo();

    void gameExit();

    void showFloatIcon(int x, int y);

    void hideFloatIcon();

    void showNativeMoreGame();
}
