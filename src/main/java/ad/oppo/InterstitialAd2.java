/*
 * One step of a native interstitial fallback chain, created by its owner per configured ad id with
 * that id's position. preLoadAd requests an ad, and a preload that fails asks the owner to preload
 * the next position. showAd either displays a loaded ad on the UI thread or hands over to position
 * index + 1. Displaying adds a full-screen layout to the owner's root container, sets its
 * isShowInterstitial flag and reports events through AdCenter; closeAd removes the layout and
 * restarts preloading at position 0.
 */
package ad.oppo;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.heytap.msp.mobad.api.ad.NativeAd;
import com.heytap.msp.mobad.api.listener.INativeAdListener;
import com.velsavex.ad.oppo.OppoAd;
import com.velsavex.configs.AdEventParameter;
import com.velsavex.configs.YouZhiAdType;
import com.velsavex.configs.YouzhiAdStatus;

import lib.ads.center.AdCenter;
import ui.dialog.AdLogger;

/**
 * Native interstitial slot at position index: the native ad's content shown over OppoAd's root
 * container with a close control. A preloaded ad waits with ready true until showAd.
 */
public class InterstitialAd2 implements INativeAdListener {
    public int index = 0;
    public OppoAd oppoAd = null;
    public Activity activity = null;
    public String adId = "";
    public NativeAd nativeAd = null;
    public View adView = null;

    /**
     * Set only by onAdSuccess and cleared by show and onAdFailed, so one loaded ad is displayed at
     * most once.
     */
    public boolean ready = false;
    /**
     * True from preLoadAd until a showAd finds no ad; it decides whether a failed load continues
     * the preload chain.
     */
    public boolean preload = false;

    public InterstitialAd2(OppoAd _oppoAd, Activity _activity, String _adId, int _index) {
        index = _index;
        activity = _activity;
        oppoAd = _oppoAd;
        adId = _adId;
        // The slot passes itself as listener, so the load callbacks land on this instance and
        // change its ready and preload.
        nativeAd = new NativeAd(activity, adId, this);
    }

    public static OppoAd getOppoAd(InterstitialAd2 interstitialAd) {
        return interstitialAd.oppoAd;
    }

    public void loadAd() {
        // REQUEST is reported before the load starts, so every attempt is counted even if no
        // callback follows.
        AdLogger.log(AdCenter.getInstance().adName, "原生插屏 loadAd #index=" + index + " #id=" + adId);
        AdCenter.reportAdEvent(YouZhiAdType.INTERSTITIAL, YouzhiAdStatus.REQUEST, new AdEventParameter(adId));
        nativeAd.loadAd();
    }

    public void preLoadAd() {
        // The flag is set before loadAd, so a callback that arrives during the load already sees
        // it.
        preload = true;
        loadAd();
    }

    public void showAd() {
        AdLogger.log(AdCenter.getInstance().adName, "原生插屏 showAd #index=" + index + " #id=" + adId + " #isReady=" + ready);
        if (ready) {
            // show builds and attaches views, which Android requires on the UI thread, so it is
            // posted there; showAd returns before the ad is on screen, and isShowInterstitial
            // changes only after the posted run executes.
            activity.runOnUiThread(new Runnable() {
                public void run() {
                    show();
                }
            });
        } else {
            // A failure of a load still pending here does not continue the preload chain.
            preload = false;
            // Example: the slot at index 0 has no ad, so the owner tries position 1 and this slot
            // is no longer counted as preloading.
            oppoAd.showInterstialAdByConfigs(index + 1);
        }
    }

    private void show() {
        // ready is cleared first, so a second showAd before a fresh load succeeds falls through to
        // the next position instead of reusing this ad.
        ready = false;
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(Color.rgb(30, 90, 160));
        TextView close = new TextView(activity);
        close.setText("关闭");
        close.setTextColor(Color.WHITE);
        close.setGravity(Gravity.END);
        close.setOnClickListener(new InterstitialCloseListener(this));
        layout.addView(close);
        TextView content = new TextView(activity);
        content.setText(nativeAd.getTitle());
        content.setTextColor(Color.WHITE);
        content.setGravity(Gravity.CENTER);
        content.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                AdCenter.reportAdEvent(YouZhiAdType.INTERSTITIAL, YouzhiAdStatus.CLICK, new AdEventParameter(adId));
                // One click is counted three ways: as a reported CLICK event, in the owner's
                // native-interstitial counter and in AdCenter's static interstitialClickCount.
                oppoAd.countNativeIntersitialClick();
                AdCenter.interstitialClickCount++;
            }
        });
        // A height of 0 with weight 1 makes the content fill all the space below the close row.
        layout.addView(content, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        adView = layout;
        // MATCH_PARENT in both directions makes the layout cover the whole root container.
        oppoAd.rootContainer.addView(adView, params);
        oppoAd.isShowInterstitial = true;
        AdCenter.reportAdEvent(YouZhiAdType.INTERSTITIAL, YouzhiAdStatus.SHOW_SUCCESS, new AdEventParameter(adId));
        AdCenter.reportAdIdRequest(YouZhiAdType.INTERSTITIAL, YouzhiAdStatus.AD_ID_REQUEST_SUCCESS);
        // The banner is hidden while the interstitial is up; the close listener may bring it back.
        oppoAd.hideBanner("");
    }

    /** Removes the view and preloads the chain again from entry 0. */
    public void closeAd() {
        // Because of the null check, a second closeAd removes nothing but still restarts
        // preloading from position 0.
        if (adView != null) {
            oppoAd.rootContainer.removeView(adView);
            adView = null;
        }
        oppoAd.preLoadInterstialAdByConfigs(0);
    }

    @Override
    public void onAdSuccess(NativeAd ad) {
        AdLogger.log(AdCenter.getInstance().adName, "原生插屏 onAdSuccess #index=" + index + " #id=" + adId);
        AdCenter.reportAdEvent(YouZhiAdType.INTERSTITIAL, YouzhiAdStatus.REQUEST_SUCCESS, new AdEventParameter(adId));
        // Success only marks the ad as loaded; nothing is shown here, and a later showAd displays
        // it.
        ready = true;
    }

    @Override
    public void onAdFailed(int code, String msg) {
        AdLogger.log(AdCenter.getInstance().adName, "原生插屏 onAdFailed #index=" + index + " #id=" + adId + " #code=" + code + " #msg=" + msg);
        AdCenter.reportAdEvent(YouZhiAdType.INTERSTITIAL, YouzhiAdStatus.REQUEST_FAIL, new AdEventParameter(adId, code, msg));
        ready = false;
        // Example: a preload at index 0 fails, so the owner preloads index 1; a failure of a load
        // that was not a preload ends here.
        if (preload) {
            oppoAd.preLoadInterstialAdByConfigs(index + 1);
        }
    }
}
