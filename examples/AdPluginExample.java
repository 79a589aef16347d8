/*
 * Runs the ad layer end to end under Robolectric. It reads a JSON config from disk and passes it
 * to AdCenter.init together with a listener proxy that prints every callback. It then shows a
 * banner, an interstitial and a reward video, and finally runs the exit flow. After each call the
 * main looper is advanced through idle, so work posted to the UI thread has run before the test
 * prints the state that work left in public fields of the ad object init returned.
 */
package examples;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import com.velsavex.ad.oppo.OppoAd;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.Arrays;

import lib.ads.api.AdListeners;
import lib.ads.api.AdSdk;
import lib.ads.center.AdCenter;

/** The game's part: hands AdCenter its config, then calls the ad methods through the stand-in ad SDK. */
@RunWith(RobolectricTestRunner.class)
public class AdPluginExample {

    @Test
    public void run() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        JSONObject config = new JSONObject(new String(Files.readAllBytes(Paths.get("examples/AdPluginExample.json")), "UTF-8"));
        // The handler answers every listener method with null, which suits methods returning void
        // or an object; a listener method with a primitive return type would throw when called.
        AdListeners listeners = (AdListeners) Proxy.newProxyInstance(getClass().getClassLoader(), new Class[]{AdListeners.class},
                (proxy, method, args) -> {
                    System.out.println("game listener: " + method.getName() + Arrays.toString(args));
                    return null;
                });

        AdSdk adSdk = AdCenter.init(activity, config, listeners);
        // The cast holds only when the config makes init return this ad class; otherwise it throws
        // ClassCastException before anything is shown.
        OppoAd oppoAd = (OppoAd) adSdk;
        // Advancing 200 ms of simulated time lets init work posted to the main looper and due by
        // then run before sdkInitialized is read.
        idle(200);
        System.out.println("ad SDK initialized: " + AdCenter.sdkInitialized);

        adSdk.showBanner("{'location':'home'}");
        idle(0);
        System.out.println("banner shown: " + (oppoAd.bannerContainer.getVisibility() == View.VISIBLE));

        adSdk.showInterstitial();
        idle(0);
        System.out.println("interstitial shown: " + oppoAd.isShowInterstitial);
        oppoAd.interstialAdEntityList.get(0).interstitialAd.interstitialAd.close();
        idle(0);

        adSdk.showVideo();
        idle(0);
        System.out.println("reward video playing: " + oppoAd.rewardVideoList.get(0).rewardAd.showing);
        oppoAd.rewardVideoList.get(0).rewardAd.finish();
        idle(0);

        adSdk.gameExit();
        idle(1000);
        System.out.println("activity finished by the exit flow: " + activity.isFinishing());
    }

    /**
     * Runs every main-looper task due within millis of simulated time; idle(0) runs only what is
     * already due, such as work posted with runOnUiThread.
     */
    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}
