/*
 * Robolectric tests that drive the ad plug-in through AdCenter.init and check its banner,
 * interstitial and preload chains. start builds a real activity, stands in a proxy for the game's
 * listeners that records every call, and idles the main looper. Each test chooses which ad ids
 * fail through the static unfilled set. It then idles again after any action whose effect is
 * posted to the main thread.
 */
package ad.oppo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.heytap.msp.mobad.api.MobAdManager;
import com.velsavex.ad.oppo.OppoAd;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.velsavex.statistics.YwStatisticsConfigure;
import com.velsavex.statistics.YwStatisticsEventManager;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import localserver.ReportServer;
import lib.ads.api.AdListeners;
import lib.ads.center.AdCenter;

@RunWith(RobolectricTestRunner.class)
public class AdChainsTest {
    /**
     * Entries read like "sendEvent[native_banner_close, ...]": the method name, then the arguments
     * in brackets.
     */
    final List<String> gameCalls = new ArrayList<>();

    @Before
    public void setUp() {
        // The unfilled ids are static, so without clearing they would carry over from one test to
        // the next.
        MobAdManager.unfilled.clear();
    }

    OppoAd start(String config) throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The proxy plays the game: whatever method is called, it only appends the call to
        // gameCalls, and the value it returns is dropped because every listener method is void.
        AdListeners listeners = (AdListeners) Proxy.newProxyInstance(getClass().getClassLoader(), new Class[]{AdListeners.class},
                (proxy, method, args) -> gameCalls.add(method.getName() + Arrays.toString(args)));
        // The config uses single quotes, which org.json accepts; each caller supplies the rest of
        // the object, including the closing brace, after the shared game_center_init entry.
        OppoAd ad = (OppoAd) AdCenter.init(activity, new JSONObject("{'game_center_init':60," + config), listeners);
        idle();
        return ad;
    }

    static void idle() {
        // Runs the main-looper tasks that are due now, so posted hides, shows and reloads have
        // happened before the asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void bannersSizeByLocationFallBackAndHide() throws Exception {
        // Two banner links, a default one tried first and a native fallback; only the home
        // location has its own native size.
        OppoAd ad = start("'banner_configs':[{'type':'default','id':'b1'},{'type':'native','id':'n1'}],"
                + "'native_banner_configs':[{'location':'home','st_banner_height':60,'st_banner_width':300}]}");
        BannerAdHolder banner = ad.bannerAdEntityList.get(0).defaultBanner;
        InterstitialAdController nativeBanner = ad.bannerAdEntityList.get(1).nativeBanner;
        // Both banner types must have loaded during start.
        assertTrue(banner.ready && nativeBanner.ready);

        ad.showBanner("{'location':'home'}");
        assertEquals(View.VISIBLE, ad.bannerContainer.getVisibility());
        ad.hideBanner("home");
        // The hide is posted to the main thread, so visibility changes only after idling.
        idle();
        assertEquals(View.INVISIBLE, ad.bannerContainer.getVisibility());

        // With b1 unfilled the default banner fails and showing falls back to the native banner,
        // sized from the home entry as 300 wide and 60 high.
        MobAdManager.unfilled.add("b1");
        ad.showBanner("{'location':'home'}");
        idle();
        ViewGroup.LayoutParams size = nativeBanner.adView.getLayoutParams();
        assertEquals(60, size.height);
        assertEquals(300, size.width);
        assertEquals(View.VISIBLE, ad.bannerContainer.getVisibility());

        // A location with no native size entry gets the fallback size of 80 high and full width.
        ad.showBanner("{'location':'other'}");
        idle();
        size = nativeBanner.adView.getLayoutParams();
        assertEquals(80, size.height);
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, size.width);
        ((ViewGroup) nativeBanner.adView).getChildAt(1).performClick();
        // Clicking the native banner's second child closes it: the view is dropped and the game
        // gets a sendEvent for the close.
        assertNull(nativeBanner.adView);
        assertTrue(gameCalls.toString(), gameCalls.contains("sendEvent[native_banner_close, 原生Banner关闭]"));

        // In landscape the same fallback width becomes 320 instead of full width.
        RuntimeEnvironment.setQualifiers("+land");
        ad.showBanner("{'location':'other'}");
        idle();
        assertEquals(320, nativeBanner.adView.getLayoutParams().width);
    }

    @Test
    public void interstitialChainFallsBackHidesBannerAndRestarts() throws Exception {
        // n1 is unfilled before start, so the native link, first in the chain, fails and the
        // default interstitial d1 is shown.
        MobAdManager.unfilled.add("n1");
        // interstitial_show_hidden_banner makes a shown interstitial hide the banner and its close
        // show the banner again; the five configs cover each interstitial type in chain order.
        OppoAd ad = start("'interstitial_show_hidden_banner':true,'banner_configs':[{'type':'default','id':'b1'}],'interstitial_configs':["
                + "{'type':'native','id':'n1'},{'type':'default','id':'d1'},{'type':'interstitial_video','id':'v1'},{'type':'reward_video','id':'r1'},{'type':'splash','id':'s1'}]}");
        List<AdDispatcher2> chain = ad.interstialAdEntityList;
        InterstitialAd2 nativeAd = chain.get(0).nativeInterstitialAd;
        InterstitialAdHolder defaultAd = chain.get(1).interstitialAd;
        assertNotNull(chain.get(2).interstitialVideoAd);
        assertNotNull(chain.get(3).rewardVideoAd);
        assertNotNull(chain.get(4).splashAd);
        assertTrue(defaultAd.ready);
        // A banner is shown so that the hide and restore around each interstitial can be observed.
        ad.showBanner("{'location':'home'}");

        ad.showInterstitial();
        // The default interstitial shows at once, but the banner hide is posted and checked only
        // after idling.
        assertTrue(defaultAd.interstitialAd.showing);
        idle();
        assertEquals(View.INVISIBLE, ad.bannerContainer.getVisibility());
        defaultAd.interstitialAd.close();
        idle();
        assertEquals(View.VISIBLE, ad.bannerContainer.getVisibility());

        MobAdManager.unfilled.clear();
        // With nothing unfilled, preloading again from index 0 loads the native ad, so the next
        // show uses the first link.
        ad.preLoadInterstialAdByConfigs(0);
        idle();
        // A baseline is taken because the counter is static and may already have been raised.
        int closes = AdCenter.interstitialCloseCount;
        ad.showInterstitial();
        idle();
        assertTrue(ad.isShowInterstitial);
        assertEquals(View.INVISIBLE, ad.bannerContainer.getVisibility());
        ((ViewGroup) nativeAd.adView).getChildAt(0).performClick();
        idle();
        // Clicking the first child closes the native interstitial, which must count exactly one
        // close and bring the banner back.
        assertNull(nativeAd.adView);
        assertTrue(gameCalls.contains("sendEvent[native_intersititial_close, 原生插屏关闭]"));
        assertEquals(closes + 1, AdCenter.interstitialCloseCount);
        assertEquals(View.VISIBLE, ad.bannerContainer.getVisibility());

        // With the native ad marked not ready, showing from chain.size(), one past the last link,
        // must lead to a report containing AD_ID_REQUEST_FAIL.
        nativeAd.ready = false;
        ReportServer server = ReportServer.start();
        try {
            // Points the statistics library at the local server so its posts can be inspected.
            System.setProperty("statistics.report.domain", server.baseUrl());
            YwStatisticsConfigure.init(RuntimeEnvironment.getApplication(), "app", "channel");
            ad.showInterstialAdByConfigs(chain.size());
            // Waits for the server to receive posts and requires that one of them mentions
            // AD_ID_REQUEST_FAIL.
            assertTrue(server.awaitPosts(2, 5000).stream().anyMatch(post -> post[1].contains("AD_ID_REQUEST_FAIL")));
        } finally {
            // Cleared in finally so later tests do not send events, even when the assert fails.
            YwStatisticsEventManager.isInit = false;
            server.stop();
        }
        idle();
        // The failed show leads to a reload on the main thread, so after idling the native ad is
        // ready again.
        assertTrue(nativeAd.ready);
    }

    @Test
    public void showInterstitialRotatesVideoRewardAndSplashByInterval() throws Exception {
        // Only interval settings and a splash id, with no interstitial chain; the asserted call
        // list depends on exactly these numbers.
        OppoAd ad = start("'interstitial_video_show_interval':3,'reward_video_show_interval':2,'splash_show_interval':5,'splash_pos_id':['p1']}");
        for (int i = 0; i < 7; i++) {
            ad.showInterstitial();
            idle();
        }
        // Seven shows must give exactly these five listener calls in order; each call is cut at
        // its first comma, so "logEvent[x, y]" becomes "logEvent[x".
        assertEquals(Arrays.asList("onAdError[Video", "logEvent[intersititial_video_no_data", "onAdError[Video", "logEvent[jiesuo_splash_show_success",
                "logEvent[intersititial_video_no_data"), gameCalls.stream().map(call -> call.substring(0, call.indexOf(','))).collect(Collectors.toList()));
    }

    @Test
    public void preloadContinuesAfterFailuresButNotAfterAShowFallback() throws Exception {
        // d1 and r1 fail, so the preload at start must carry on past them to the later links.
        MobAdManager.unfilled.addAll(Arrays.asList("d1", "r1"));
        OppoAd ad = start("'interstitial_configs':[{'type':'default','id':'d1'},{'type':'reward_video','id':'r1'},{'type':'splash','id':'s1'},"
                + "{'type':'interstitial_video','id':'v1'},{'type':'unknown','id':'u1'}]}");
        List<AdDispatcher2> chain = ad.interstialAdEntityList;
        AdDispatcher2 unknown = chain.get(4);
        // An unknown type builds no ad of any kind, leaving every field of its link null.
        assertTrue(unknown.nativeInterstitialAd == null && unknown.interstitialAd == null && unknown.interstitialVideoAd == null && unknown.rewardVideoAd == null && unknown.splashAd == null);
        InterstitialVideoAdHolder video = chain.get(3).interstitialVideoAd;
        // The video link, after the two failing links, must still have loaded during start.
        assertTrue(video.ready);

        ad.showInterstitial();
        idle();
        // After a show, the splash link must hold a created splash ad.
        assertNotNull(chain.get(2).splashAd.mSplashAd);
        // Marking the video not ready and reloading the two failing links must not set it ready
        // again: failures after a show fallback do not carry the preload on down the chain.
        video.ready = false;
        chain.get(0).interstitialAd.loadAd();
        chain.get(1).rewardVideoAd.loadAd();
        idle();
        assertFalse(video.ready);
    }
}
