/*
 * Wraps one SDK interstitial video ad for one position in oppoAd's interstitial chain, with the
 * holder as its listener. preLoadAd loads with preload and showPending set, and onAdReady marks
 * the holder ready. showAd plays the video only when it exists and is ready; otherwise it hands
 * display to index + 1. A failed preload continues the preload chain at index + 1, and closing the
 * video records the time and restarts preloading from index 0.
 */
package ad.oppo;

import android.app.Activity;

import com.heytap.msp.mobad.api.ad.InterstitialVideoAd;
import com.heytap.msp.mobad.api.listener.IInterstitialVideoAdListener;
import com.velsavex.ad.oppo.OppoAd;
import com.velsavex.configs.AdEventParameter;
import com.velsavex.configs.YouZhiAdType;
import com.velsavex.configs.YouzhiAdStatus;

import lib.ads.center.AdCenter;
import ui.dialog.AdLogger;
import app.prefs.Prefs;

public class InterstitialVideoAdHolder implements IInterstitialVideoAdListener {
    public Activity activity = null;
    public String adId = null;
    public InterstitialVideoAd videoAd = null;
    public OppoAd oppoAd = null;
    public int index = 0;
    /**
     * Set by onAdReady, whether or not the load was a preload; in this class only onAdFailed
     * clears it.
     */
    public boolean ready = false;

    public boolean preload = false;// 是否是预加载
    public boolean showPending = false;// 加载失败后，是否继续预加载下一个

    public InterstitialVideoAdHolder(Activity _activity, OppoAd _oppoAd, String _adId, int _index) {
        activity = _activity;
        adId = _adId;
        oppoAd = _oppoAd;
        index = _index;

        createVideoAd(_adId);
    }

    /**
     * 创建播放视频的广告
     */
    public void createVideoAd(String adId) {
        // If construction throws, videoAd stays null. loadAd then loads nothing, and showAd falls
        // through to index + 1.
        try {
            videoAd = new InterstitialVideoAd(activity, adId, this);
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    public void loadAd() {
        AdLogger.log(AdCenter.getInstance().adName, "插屏-插屏视频" + " loadAd " + " #index=" + index + " #id=" + adId);
        // The SDK load is posted to the UI thread, so loadAd may be called from any thread. The
        // REQUEST event is reported straight away, before the posted load runs.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (videoAd != null) {
                    videoAd.loadAd();
                }
            }
        });
        AdCenter.reportAdEvent(YouZhiAdType.INTERSTITIAL_VIDEO, YouzhiAdStatus.REQUEST, new AdEventParameter(adId));
    }

    public void preLoadAd() {
        AdLogger.log(AdCenter.getInstance().adName, "插屏-插屏视频 " + " preLoadAd " + " #index=" + index + " #id=" + adId);
        // Both flags must be true for a failure to continue the preload chain in onAdFailed.
        showPending = true;
        preload = true;
        loadAd();
    }

    public void showAd() {
        AdLogger.log(AdCenter.getInstance().adName, "插屏-插屏视频" + " showAd " + " #index=" + index + " #id=" + adId + " #isReady=" + ready);
        if ((videoAd != null) && ready)
            videoAd.showAd();
        else {
            // With preload now false, a later failure of this holder's own load does not chain,
            // while index + 1 is asked to display.
            showPending = true;
            preload = false;
            oppoAd.showInterstialAdByConfigs(index + 1);
        }
    }

    @Override
    public void onAdShow() {
        AdLogger.log(AdCenter.getInstance().adName, "插屏-插屏视频 onAdShow  #index=" + index + " #id=" + adId);
        AdCenter.reportAdEvent(YouZhiAdType.INTERSTITIAL_VIDEO, YouzhiAdStatus.SHOW_SUCCESS, new AdEventParameter(adId));
        // The show event uses the interstitial-video type, but the id-request success is reported
        // under the plain interstitial type.
        AdCenter.reportAdIdRequest(YouZhiAdType.INTERSTITIAL, YouzhiAdStatus.AD_ID_REQUEST_SUCCESS);
    }

    @Override
    public void onAdFailed(int code, String msg) {
        ready = false;
        AdLogger.log(AdCenter.getInstance().adName, "插屏-插屏视频 onAdFailed  #index=" + index + " #id=" + adId + " #code=" + code + " #msg=" + msg);
        AdCenter.reportAdEvent(YouZhiAdType.INTERSTITIAL_VIDEO, YouzhiAdStatus.REQUEST_FAIL, new AdEventParameter(adId, code, msg));
        // Example: the holder at index 0 fails during a preload, so
        // oppoAd.preLoadInterstialAdByConfigs(1) is called.
        if (preload && showPending) {
            oppoAd.preLoadInterstialAdByConfigs(index + 1);
        }
    }

    @Override
    public void onAdFailed(String s) {

    }

    @Override
    public void onAdReady() {
        AdCenter.reportAdEvent(YouZhiAdType.INTERSTITIAL_VIDEO, YouzhiAdStatus.REQUEST_SUCCESS, new AdEventParameter(adId));
        // No ad is shown from here, even for a load started by showAd; the video plays only when
        // showAd is called again.
        ready = true;
        AdLogger.log(AdCenter.getInstance().adName, "插屏-插屏视频 onAdReady  #index=" + index + " #id=" + adId);
    }

    @Override
    public void onAdClick() {
        AdCenter.reportAdEvent(YouZhiAdType.INTERSTITIAL_VIDEO, YouzhiAdStatus.CLICK, new AdEventParameter(adId));
        AdLogger.log(AdCenter.getInstance().adName, "插屏-插屏视频 onAdClick  #index=" + index + " #id=" + adId);
    }

    @Override
    public void onAdClose() {
        AdLogger.log(AdCenter.getInstance().adName, "插屏-插屏视频 onAdClose  #index=" + index + " #id=" + adId);
        // The close time is stored under splash_time; the reward holder writes the same key.
        Prefs.putLong("splash_time", System.currentTimeMillis());
        //视频播放结束，预加载下一个视频
        oppoAd.preLoadInterstialAdByConfigs(0);
    }

    @Override
    public void onVideoPlayComplete() {
        // Completion is only logged; the follow-up work happens in onAdClose.
        AdLogger.log(AdCenter.getInstance().adName, "插屏-插屏视频 onVideoPlayComplete  #index=" + index + " #id=" + adId);
    }
}
