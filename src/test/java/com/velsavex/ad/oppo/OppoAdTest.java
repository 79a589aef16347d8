package com.velsavex.ad.oppo;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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
import com.nearme.game.sdk.GameCenterSDK;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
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
    final List<String> gameCalls = new ArrayList<>();
    Activity activity;

    @Before
    public void setUp() {
        Prefs.preferences = null;
        AdCenter.sdkInitialized = false;
        MobAdManager.initCount = 0;
        MobAdManager.initFails = false;
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    OppoAd start(String config) throws Exception {
        AdListeners listeners = (AdListeners) Proxy.newProxyInstance(getClass().getClassLoader(), new Class[]{AdListeners.class},
                (proxy, method, args) -> gameCalls.add(method.getName() + Arrays.toString(args)));
        return (OppoAd) AdCenter.init(activity, new JSONObject(config), listeners);
    }

    static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void initStartsSdkCountsLaunchAndRequestsPermissionsWithinLimit() throws Exception {
        MobAdManager.initFails = true;
        String config = "{'ad_app_id':'app','game_center_init':60,'game_page_request_permissions_max_count':1,'game_page_request_permissions_delay_time':1.5}";
        OppoAd ad = start(config);
        idle(0);
        assertFalse(AdCenter.sdkInitialized);
        assertEquals(1, Prefs.getInt("game_open"));
        assertTrue(System.currentTimeMillis() - Prefs.getLong("splash_time") < 5000);
        ViewGroup content = activity.findViewById(android.R.id.content);
        assertSame(ad.rootContainer, content.getChildAt(content.getChildCount() - 1));
        assertSame(ad.rootContainer, ad.bannerContainer.getParent());

        MobAdManager.initFails = false;
        ad.showInterstitial();
        idle(0);
        assertTrue(AdCenter.sdkInitialized);
        ad.showInterstitial();
        assertEquals(2, MobAdManager.initCount);

        idle(1400);
        assertNull(shadowOf(activity).getLastRequestedPermission());
        idle(100);
        assertArrayEquals(new String[]{"android.permission.READ_PHONE_STATE", "android.permission.WRITE_EXTERNAL_STORAGE",
                "android.permission.INTERNET", "android.permission.WRITE_CALENDAR"}, shadowOf(activity).getLastRequestedPermission().requestedPermissions);

        activity = Robolectric.buildActivity(Activity.class).setup().get();
        start(config);
        idle(2000);
        assertEquals(2, Prefs.getInt("game_open"));
        assertNull(shadowOf(activity).getLastRequestedPermission());
    }

    @Test
    public void moreGamesIntentsOverdueAdsAndClickCounting() throws Exception {
        OppoAd ad = start("{'game_center_init':2,'interstitial_video_configs':['v1']}");
        ad.gotoMiniGameIntent();
        assertEquals("hap://game/com.example.minigame.nearme.gamecenter", shadowOf(activity).getNextStartedActivity().getDataString());
        ad.gotoYSIntent();
        assertEquals("market://details?id=com.example.game.nearme.gamecenter", shadowOf(activity).getNextStartedActivity().getDataString());

        ad.showNativeMoreGame();
        idle(2000);
        assertEquals(Arrays.asList("init"), GameCenterSDK.getInstance().calls);
        ad.showNativeMoreGame();
        assertEquals(Arrays.asList("init", "jumpLeisureSubject"), GameCenterSDK.getInstance().calls);

        assertFalse(ad.checkAdIsOverdu(AdKind.REWARDVIDEO));
        assertFalse(ad.checkAdIsOverdu(AdKind.INSERTVIDEO));
        ad.interstitialVideoAdReadyTime = System.currentTimeMillis() - 601_000;
        assertTrue(ad.checkAdIsOverdu(AdKind.INSERTVIDEO));
        ad.defaultVideoIsReadyTime = System.currentTimeMillis() - 600_000;
        assertFalse(ad.checkAdIsOverdu(AdKind.REWARDVIDEO));
        assertFalse(ad.checkAdIsOverdu(AdKind.NATIVEBANNER));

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

        dialog.findViewById(R.id.dialog_no).performClick();
        assertEquals("您需要阅读并同意才可以使用本应用", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());

        dialog.findViewById(R.id.userText).performClick();
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals("userText", page.getStringExtra("jumpType"));
        assertEquals("false", Prefs.getString("ysxy"));
        WebActivity web = Robolectric.buildActivity(WebActivity.class, page).setup().get();
        assertEquals("http://localhost/user", shadowOf((WebView) ((ViewGroup) web.findViewById(android.R.id.content)).getChildAt(0)).getLastLoadedUrl());

        dialog.findViewById(R.id.text5).performClick();
        assertEquals(WebActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals("true", Prefs.getString("ysxy"));

        Prefs.putString("ysxy", "false");
        dialog.findViewById(R.id.dialog_yes).performClick();
        assertEquals("true", Prefs.getString("ysxy"));
        assertFalse(dialog.isShowing());
    }
}
