/*
 * Drives the ad channel through AdCenter.init on a Robolectric activity. The SDK classes expose
 * switches the tests flip, such as initFails and the set of unfilled placement ids. setUp resets
 * the shared static state (stored preferences, the SDK-initialized flag and the SDK counters) and
 * then builds a fresh activity. Timed behaviour is advanced by idling the paused main looper, so
 * each idle call stands for that many milliseconds on the UI thread. Every callback the channel
 * makes to the game is captured in gameCalls as the method name plus its argument list.
 */
package com.velsavex.ad.oppo;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.heytap.msp.mobad.api.MobAdManager;
import com.heytap.msp.mobad.api.ad.InterstitialVideoAd;
import com.heytap.msp.mobad.api.ad.RewardVideoAd;
import com.nearme.game.sdk.GameCenterSDK;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import ad.type.AdKind;
import app.prefs.Prefs;
import lib.ads.api.AdListeners;
import lib.ads.center.AdCenter;
import lib.ads.channel.oppo.R;

@RunWith(RobolectricTestRunner.class)
public class OppoAdTest {
    /**
     * Holds entries such as onSuccess[Video], built by the proxy in start from the method name and
     * Arrays.toString of its arguments.
     */
    final List<String> gameCalls = new ArrayList<>();
    Activity activity;

    @Before
    public void setUp() {
        Prefs.preferences = null;
        AdCenter.sdkInitialized = false;
        MobAdManager.initCount = 0;
        MobAdManager.initFails = false;
        MobAdManager.unfilled.clear();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Config strings use single quotes, which JSONObject's lenient parser accepts. The proxy
     * returns the Boolean from List.add, which fits listener methods that return void or boolean.
     */
    OppoAd start(String config) throws Exception {
        AdListeners listeners = (AdListeners) Proxy.newProxyInstance(getClass().getClassLoader(), new Class[]{AdListeners.class},
                (proxy, method, args) -> gameCalls.add(method.getName() + Arrays.toString(args)));
        return (OppoAd) AdCenter.init(activity, new JSONObject(config), listeners);
    }

    /**
     * Advances the main looper by the given time, running every posted task that falls due.
     */
    static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void initStartsSdkCountsLaunchAndRequestsPermissionsWithinLimit() throws Exception {
        // The first SDK init fails, so sdkInitialized stays false while the launch count and
        // splash time are still recorded.
        MobAdManager.initFails = true;
        String config = "{'ad_app_id':'app','game_page_request_permissions_max_count':1,'game_page_request_permissions_delay_time':1.5}";
        OppoAd ad = start(config);
        idle(0);
        assertFalse(AdCenter.sdkInitialized);
        assertEquals(1, Prefs.getInt("game_open"));
        assertTrue(System.currentTimeMillis() - Prefs.getLong("splash_time") < 5000);
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The root container is added as the last child of the content view, and the banner
        // container sits inside it.
        assertSame(ad.rootContainer, content.getChildAt(content.getChildCount() - 1));
        assertSame(ad.rootContainer, ad.bannerContainer.getParent());

        MobAdManager.initFails = false;
        // Showing an interstitial before the SDK is initialized retries init. Once that succeeds,
        // a second show does not init again, giving two init calls in total.
        ad.showInterstitial();
        idle(0);
        assertTrue(AdCenter.sdkInitialized);
        ad.showInterstitial();
        assertEquals(2, MobAdManager.initCount);

        // The delay of 1.5 s becomes 1500 ms: at 1400 ms no permission has been asked for, and at
        // 1500 ms the four permissions are requested.
        idle(1400);
        assertNull(shadowOf(activity).getLastRequestedPermission());
        idle(100);
        assertArrayEquals(new String[]{"android.permission.READ_PHONE_STATE", "android.permission.WRITE_EXTERNAL_STORAGE",
                "android.permission.INTERNET", "android.permission.WRITE_CALENDAR"}, shadowOf(activity).getLastRequestedPermission().requestedPermissions);

        // The second launch takes game_open to 2, over the max count of 1, so no permission
        // request follows even after 2000 ms.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        start(config);
        idle(2000);
        assertEquals(2, Prefs.getInt("game_open"));
        assertNull(shadowOf(activity).getLastRequestedPermission());
    }

    @Test
    public void moreGamesIntentsOverdueAdsAndClickCounting() throws Exception {
        OppoAd ad = start("{'game_center_init':2,'interstitial_video_configs':['v1'],'reward_video_configs':['r1']}");
        // Each jump starts an activity whose data URI is checked.
        ad.gotoMiniGameIntent();
        assertEquals("hap://game/com.example.minigame.nearme.gamecenter", shadowOf(activity).getNextStartedActivity().getDataString());
        ad.gotoYSIntent();
        assertEquals("market://details?id=com.example.game.nearme.gamecenter", shadowOf(activity).getNextStartedActivity().getDataString());

        // With game_center_init at 2, init has been recorded after 2000 ms. The first more-games
        // call, made before that, recorded no jump; the second reaches jumpLeisureSubject.
        ad.showNativeMoreGame();
        idle(2000);
        assertEquals(Arrays.asList("init"), GameCenterSDK.getInstance().calls);
        ad.showNativeMoreGame();
        assertEquals(Arrays.asList("init", "jumpLeisureSubject"), GameCenterSDK.getInstance().calls);

        // Freshly loaded ads are not overdue. Ready times 601000 ms in the past make interstitial
        // and reward videos overdue, while 600000 ms back does not yet. Native banner reports
        // false here.
        assertFalse(ad.checkAdIsOverdu(AdKind.REWARDVIDEO));
        assertFalse(ad.checkAdIsOverdu(AdKind.INSERTVIDEO));
        ad.interstitialVideoAdReadyTime = System.currentTimeMillis() - 601_000;
        assertTrue(ad.checkAdIsOverdu(AdKind.INSERTVIDEO));
        ad.defaultVideoIsReadyTime -= 601_000;
        assertTrue(ad.checkAdIsOverdu(AdKind.REWARDVIDEO));
        ad.defaultVideoIsReadyTime = System.currentTimeMillis() - 600_000;
        assertFalse(ad.checkAdIsOverdu(AdKind.REWARDVIDEO));
        assertFalse(ad.checkAdIsOverdu(AdKind.NATIVEBANNER));

        // A second click right after the first is not counted. Once the last click time is moved
        // 2000 ms back, the next click counts, and interstitialcount also reads 2.
        ad.countNativeIntersitialClick();
        ad.countNativeIntersitialClick();
        assertEquals(1, ad.clickInterstitialCount);
        ad.nativeIntersititialAdClickTime -= 2000;
        ad.countNativeIntersitialClick();
        assertEquals(2, ad.clickInterstitialCount);
        assertEquals(2, ad.interstitialcount);
    }

    @Test
    public void privacyDialogStoresConsentAndOpensPages() throws Exception {
        OppoAd ad = start("{'game_center_init':60,'privacy_policy_url':'http://localhost/policy','user_agreement_url':'http://localhost/user'}");
        ad.showPrivacyAgreement();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());

        // Refusing shows a toast and leaves the dialog open.
        dialog.findViewById(R.id.dialog_no).performClick();
        assertEquals("您需要阅读并同意才可以使用本应用", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());

        // The user-agreement link starts WebActivity with jumpType userText and leaves consent
        // unset. Building that activity loads the configured agreement URL into its WebView.
        dialog.findViewById(R.id.userText).performClick();
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals("userText", page.getStringExtra("jumpType"));
        assertEquals("", Prefs.getString("ysxy"));
        WebActivity web = Robolectric.buildActivity(WebActivity.class, page).setup().get();
        assertEquals("http://localhost/user", shadowOf((WebView) ((ViewGroup) web.findViewById(android.R.id.content)).getChildAt(0)).getLastLoadedUrl());

        // text5 also opens WebActivity but, unlike userText, stores consent as the string true.
        dialog.findViewById(R.id.text5).performClick();
        assertEquals(WebActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals("true", Prefs.getString("ysxy"));

        // Consent is reset first so the confirm button is seen to write true itself before closing
        // the dialog.
        Prefs.putString("ysxy", "false");
        dialog.findViewById(R.id.dialog_yes).performClick();
        assertEquals("true", Prefs.getString("ysxy"));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void rewardVideoPlaysReadyHolderAndPassesOverUnreadyOnes() throws Exception {
        // r1 gets no fill. With a 100 ms polling interval nothing is loaded at 99 ms, and at 100
        // ms the second holder's reward ad is available.
        MobAdManager.unfilled.add("r1");
        OppoAd ad = start("{'game_center_init':60,'polling_interval_time':100,'reward_video_configs':['r1','r2']}");
        idle(99);
        assertTrue(ad.rewardVideoList.isEmpty());
        idle(1);
        RewardVideoAd r2 = ad.rewardVideoList.get(1).rewardAd;
        // Zeroing splash_time shows that closing a played reward video stamps it again.
        Prefs.putLong("splash_time", 0);
        ad.showVideo();
        assertTrue(r2.showing);
        r2.finish();
        r2.close();
        assertTrue(Prefs.getLong("splash_time") > 0);

        // Finish then close reported onSuccess. The next show is closed without finishing and
        // reports onFail. Once r2 is also unfilled and a poll passes, showVideo finds no ready
        // holder and reports onAdError.
        idle(2000);
        ad.showVideo();
        r2.close();
        MobAdManager.unfilled.add("r2");
        idle(2000);
        ad.showVideo();
        assertEquals(Arrays.asList("onSuccess[Video]", "onFail[Video, 视频未播放完成！]", "onAdError[Video, 暂无视频广告]"), gameCalls);
    }

    @Test
    public void fullScreenVideoPlaysNextReadyHolderThenFallsToInterstitials() throws Exception {
        // v1 is unfilled and its ad is nulled too, so showFullScreenVideo passes over the first
        // holder and plays v2.
        MobAdManager.unfilled.add("v1");
        OppoAd ad = start("{'game_center_init':60,'interstitial_video_configs':['v1','v2'],'interstitial_configs':[{'type':'default','id':'i1'}]}");
        idle(0);
        InterstitialVideoAd v2 = ad.interstitialVideoList.get(1).interstitialAd;
        ad.interstitialVideoList.get(0).interstitialAd = null;
        ad.showFullScreenVideo();
        assertTrue(ad.insertVideoIsPlayIng);
        // Marking v2 unfilled before it finishes leaves no ready video. The next call therefore
        // falls back to the default interstitial and logs the no-data event.
        MobAdManager.unfilled.add("v2");
        v2.finish();
        idle(0);
        assertFalse(ad.isShowInterstitial);
        ad.showFullScreenVideo();
        assertTrue(ad.isShowInterstitial);
        assertEquals(Arrays.asList("logEvent[intersititial_video_no_data, 全屏视频无广告]"), gameCalls);
    }

    @Test
    @Config(qualifiers = "land")
    public void backToGameAdAfterIntervalOrWhenForced() throws Exception {
        // s1 is unfilled, and the land qualifier makes the landscape slot the one that fills
        // later. The first restart, with no back_game_ad_interval_time set, shows no splash.
        MobAdManager.unfilled.add("s1");
        OppoAd ad = start("{'game_center_init':60,'splash_pos_id':['s1','s2'],'interstitial_video_configs':['v1']}");
        Prefs.putLong("splash_time", 0);
        ad.doRestart();
        idle(10);
        assertNull(ad.landscapeSplash);

        // With a 60 s interval, a restart 30 s after the last splash shows nothing. One 90 s after
        // shows a splash and restamps splash_time at once, before the looper runs.
        AdCenter.config.put("back_game_ad_interval_time", 60);
        long now = System.currentTimeMillis();
        Prefs.putLong("splash_time", now - 30_000);
        ad.doRestart();
        idle(10);
        assertNull(ad.landscapeSplash);
        Prefs.putLong("splash_time", now - 90_000);
        ad.doRestart();
        assertTrue(Prefs.getLong("splash_time") >= now);
        idle(10);
        assertNotNull(ad.landscapeSplash);
        assertNull(ad.portraitSplash);
        assertTrue(gameCalls.contains("logEvent[jiesuo_splash_show_success, 开屏展示成功]"));

        // forceSplash is cleared by doRestart, and back_game_ad switches the restart ad to an
        // interstitial video even though splash_time was just restamped.
        AdCenter.config.put("back_game_ad", "interstitial_video");
        AdCenter.forceSplash = true;
        ad.doRestart();
        assertFalse(AdCenter.forceSplash);
        idle(10);
        assertTrue(ad.insertVideoIsPlayIng);
    }

    @Test
    public void splashWithoutPlacementsFallsToInterstitials() throws Exception {
        // With no splash placements, a forced restart logs the splash no-data event and shows the
        // default interstitial instead.
        OppoAd ad = start("{'game_center_init':60,'interstitial_configs':[{'type':'default','id':'i1'}]}");
        idle(0);
        AdCenter.forceSplash = true;
        ad.doRestart();
        idle(10);
        assertTrue(ad.isShowInterstitial);
        assertEquals(Arrays.asList("logEvent[jiesuo_splash_no_data, 开屏无广告]"), gameCalls);
    }

    @Test
    public void gameExitShowsExitAdAndExitsThroughGameCenter() throws Exception {
        // With exit_ad 1 and game_center_out set, exiting plays an interstitial video first. The
        // activity finishes through the game-center onExit only after 1000 ms, and both exit
        // events are logged.
        OppoAd ad = start("{'game_center_init':60,'game_center_out':true,'exit_ad':1,'polling_interval_time':0,'splash_pos_id':['s1'],"
                + "'reward_video_configs':['r1'],'interstitial_video_configs':['v1'],'interstitial_configs':[{'type':'default','id':'i1'}]}");
        idle(0);
        ad.gameExit();
        assertTrue(ad.insertVideoIsPlayIng);
        assertFalse(activity.isFinishing());
        idle(1000);
        assertTrue(activity.isFinishing());
        assertEquals(Arrays.asList("init", "onExit"), GameCenterSDK.getInstance().calls);
        assertEquals(Arrays.asList("logEvent[game_exit_show, 退出游戏弹窗展示]", "logEvent[game_exit_click, 退出游戏确认]"), gameCalls);

        // game_center_out is removed after the first pass, so only exit_ad 2 adds another onExit.
        // Across these passes an interstitial, a splash and the reward video end up shown.
        for (int exitAd = 2; exitAd <= 4; exitAd++) {
            AdCenter.config.put("exit_ad", exitAd);
            ad.gameExit();
            idle(0);
            AdCenter.config.remove("game_center_out");
        }
        assertEquals(Arrays.asList("init", "onExit", "onExit"), GameCenterSDK.getInstance().calls);
        assertTrue(ad.isShowInterstitial);
        assertTrue(gameCalls.contains("logEvent[jiesuo_splash_show_success, 开屏展示成功]"));
        assertTrue(ad.rewardVideoList.get(0).rewardAd.showing);
    }

    @Test
    public void gameExitWithoutGameCenterExitsDirectly() throws Exception {
        OppoAd ad = start("{'game_center_init':60}");
        idle(0);
        // With the thread's interrupt flag set and no game-center exit configured, gameExit
        // finishes the activity at once and logs only the show event.
        Thread.currentThread().interrupt();
        ad.gameExit();
        assertTrue(activity.isFinishing());
        assertEquals(Arrays.asList("logEvent[game_exit_show, 退出游戏弹窗展示]"), gameCalls);
    }
}
