/*
 * Wraps one SDK rewarded video ad that serves as a position in oppoAd's interstitial chain, so its
 * failures and closes drive that chain. showAd asks the SDK's isReady rather than the ready field,
 * plays the video when it is ready, and otherwise hands display to index + 1. Here ready does not
 * track load state: preLoadAd and showAd set it to true, and together with preload it only decides
 * whether a failure continues the preload chain. splash_time is written when a video is shown,
 * when a reward is granted and when the video closes.
 */
package ad.oppo;

import android.app.Activity;

import com.heytap.msp.mobad.api.ad.RewardVideoAd;
import com.heytap.msp.mobad.api.listener.IRewardVideoAdListener;
import com.velsavex.ad.oppo.OppoAd;
import com.velsavex.configs.AdEventParameter;
import com.velsavex.configs.YouZhiAdType;
import com.velsavex.configs.YouzhiAdStatus;

import lib.ads.center.AdCenter;
import ui.dialog.AdLogger;
import app.prefs.Prefs;

public class RewardVideoAdHolder implements IRewardVideoAdListener {
    public Activity activity = null;
    public String adId = null;
    public RewardVideoAd rewardAd = null;
    public OppoAd oppoAd = null;

    public boolean ready = false;
    public int index = 0;
    public boolean preload = false;

    public RewardVideoAdHolder(Activity _activity, OppoAd _oppoAd, String _adId, int _index) {
        activity = _activity;
        adId = _adId;
        oppoAd = _oppoAd;
        index = _index;

        createRewardAd();
    }

    /**
     * 创建激励视频广告
     */
    public final void createRewardAd(){
        // Creation happens in the constructor, and this holder receives every SDK callback.
        rewardAd = new RewardVideoAd(activity, adId, this);
    }

    /**
     * 加载激励视频广告
     */
    public void loadAd() {
        AdLogger.log(AdCenter.getInstance().adName, "插屏-激励视频" + " loadAd " + " #index=" + index + " #id=" + adId);
        // The SDK load is posted to the UI thread, while the REQUEST event is reported at once,
        // before the load runs.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (rewardAd != null) {
                    rewardAd.loadAd();
                }
            }
        });
        AdCenter.reportAdEvent(YouZhiAdType.REWARD_VIDEO, YouzhiAdStatus.REQUEST, new AdEventParameter(adId));
    }

    @Override
    public void onReward(Object... objects) {
        AdLogger.log(AdCenter.getInstance().adName, "插屏-激励视频 onReward #id=" + adId + " #index" + index);
        AdCenter.reportAdEvent(YouZhiAdType.REWARD_VIDEO, YouzhiAdStatus.REWARD_SUCCESS, new AdEventParameter(adId));
        // A reward also refreshes splash_time, the same key written on show and on close.
        Prefs.putLong("splash_time", System.currentTimeMillis());
    }

    @Override
    public void onAdSuccess() {
        AdCenter.reportAdEvent(YouZhiAdType.REWARD_VIDEO, YouzhiAdStatus.REQUEST_SUCCESS, new AdEventParameter(adId));
        AdLogger.log(AdCenter.getInstance().adName, "插屏-激励视频 onAdSuccess #id=" + adId + " #index" + index);
    }

    @Override
    public void onAdFailed(String s) {

    }

    @Override
    public void onAdFailed(int code, String msg) {
        AdLogger.log(AdCenter.getInstance().adName, "插屏-激励视频 onAdFailed #id=" + adId + " #index" + index + " #code=" + code + " #msg=" + msg);
        AdCenter.reportAdEvent(YouZhiAdType.REWARD_VIDEO, YouzhiAdStatus.REWARD_FAIL, new AdEventParameter(adId, code, msg));
        // Only a preLoadAd load (preload and ready both true) chains. Example: index 0 fails
        // during preload, so preLoadInterstialAdByConfigs(1) is called; after showAd, preload is
        // false, so nothing more happens here.
        if (preload && ready) {
            oppoAd.preLoadInterstialAdByConfigs(index + 1);
        }
    }

    @Override
    public void onVideoPlayStart() {
        AdCenter.reportAdEvent(YouZhiAdType.REWARD_VIDEO, YouzhiAdStatus.SHOW_SUCCESS, new AdEventParameter(adId));
        // Play start counts as the show, and the id-request success is reported under the
        // interstitial type.
        AdCenter.reportAdIdRequest(YouZhiAdType.INTERSTITIAL, YouzhiAdStatus.AD_ID_REQUEST_SUCCESS);
        AdLogger.log(AdCenter.getInstance().adName, "插屏-激励视频 onVideoPlayStart #id=" + adId + " #index" + index);
    }

    @Override
    public void onVideoPlayComplete() {
        AdLogger.log(AdCenter.getInstance().adName, "插屏-激励视频 onVideoPlayComplete #id=" + adId + " #index" + index);
    }

    @Override
    public void onVideoPlayError(String s) {
        AdLogger.log(AdCenter.getInstance().adName, "插屏-激励视频 onVideoPlayError #id=" + adId + " #index" + index + " #errMsg=" + s);
    }

    @Override
    public void onVideoPlayClose(long lastPlayTime) {
        Prefs.putLong("splash_time", System.currentTimeMillis());
        // Closing always reports REWARD_FAIL, whether or not onReward ran earlier.
        AdCenter.reportAdEvent(YouZhiAdType.REWARD_VIDEO, YouzhiAdStatus.REWARD_FAIL, new AdEventParameter(adId));
        AdLogger.log(AdCenter.getInstance().adName, "插屏-激励视频 onVideoPlayClose #id=" + adId + " #index" + index);
        //重新加载插屏
        oppoAd.preLoadInterstialAdByConfigs(0);
    }

    @Override
    public void onAdClick(long showTime) {
        AdCenter.reportAdEvent(YouZhiAdType.REWARD_VIDEO, YouzhiAdStatus.CLICK, new AdEventParameter(adId));
        AdLogger.log(AdCenter.getInstance().adName, "插屏-激励视频 onAdClick #id=" + adId + " #index" + index);
    }

    @Override
    public void onLandingPageOpen() {
        AdLogger.log(AdCenter.getInstance().adName, "插屏-激励视频 onLandingPageOpen");
    }

    @Override
    public void onLandingPageClose() {
        AdLogger.log(AdCenter.getInstance().adName, "插屏-激励视频 onLandingPageClose");
    }

    /**
     * 展示激励视频的广告
     */
    public void showAd() {
        AdLogger.log(AdCenter.getInstance().adName, "插屏-激励视频 showAd " + " #index=" + index + " #id=" + adId + " #isReady=" + rewardAd.isReady());
        // Readiness comes from the SDK's isReady; the ready field plays no part in this check.
        if ((rewardAd != null) && rewardAd.isReady()){
            rewardAd.showAd();
            Prefs.putLong("splash_time", System.currentTimeMillis());
        } else {
            // With preload false, a later failure of this holder's load will not continue the
            // preload chain, while index + 1 is asked to display.
            ready = true;
            preload = false;
            oppoAd.showInterstialAdByConfigs(index + 1);
        }
    }

    public void preLoadAd() {
        AdLogger.log(AdCenter.getInstance().adName, "插屏-激励视频  preLoadAd  #index=" + index + " #id=" + adId);
        // Both flags are set before loadAd so that onAdFailed can see them and continue the
        // preload chain.
        ready = true;
        preload = true;
        loadAd();
    }
}
