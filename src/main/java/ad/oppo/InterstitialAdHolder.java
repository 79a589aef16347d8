/*
 * Wraps one SDK interstitial ad for one position in oppoAd's interstitial chain, with the holder
 * itself as the SDK listener. preLoadAd loads in the background with preload and showPending set;
 * a failure then moves the preload chain to index + 1. showAd plays an ad that is ready, otherwise
 * it hands display to the next index through oppoAd. A load started without preload shows the ad
 * as soon as it is ready. Closing the ad reports the close, may bring back the banner, and
 * restarts preloading from index 0.
 */
package ad.oppo;

import android.app.Activity;

import com.heytap.msp.mobad.api.ad.InterstitialAd;
import com.heytap.msp.mobad.api.listener.IInterstitialAdListener;
import com.velsavex.ad.oppo.OppoAd;
import com.velsavex.configs.AdEventParameter;
import com.velsavex.configs.YouZhiAdType;
import com.velsavex.configs.YouzhiAdStatus;

import java.util.HashMap;

import lib.ads.center.AdCenter;
import ui.dialog.AdLogger;

public class InterstitialAdHolder implements IInterstitialAdListener {
    public int index = 0;
    public OppoAd oppoAd = null;
    public Activity activity = null;
    public String adId = "";
    public InterstitialAd interstitialAd = null;

    public boolean ready = false;// 是否准备就绪
    public boolean preload = false;// 是否是预加载
    public boolean showPending = false;// 加载失败后，是否继续预加载下一个

    public InterstitialAdHolder(Activity _activity, OppoAd _oppoAd, String _adId, int _index){
        index = _index;
        activity = _activity;
        oppoAd = _oppoAd;
        adId = _adId;

        initAd();
    }
    /**
     * Called from the constructor, so this method is final; registering this holder as listener
     * routes every SDK callback to the methods below.
     */
    public final void initAd(){
        AdLogger.log(AdCenter.getInstance().adName, "初始化默认插屏 " + " #index=" + index + " #id=" + adId);
        interstitialAd = new InterstitialAd(activity, adId);
        interstitialAd.setAdListener(this);
    }

    public void loadAd() {
        AdLogger.log(AdCenter.getInstance().adName, "默认插屏 " + " loadAd " + " #index=" + index + " #id=" + adId);
        AdCenter.reportAdEvent(YouZhiAdType.INTERSTITIAL, YouzhiAdStatus.REQUEST, new AdEventParameter(adId));
        if (interstitialAd != null) {
            interstitialAd.loadAd();
        }
    }

    public void showAd() {
        AdLogger.log(AdCenter.getInstance().adName, "默认插屏 " + " showAd " + " #index=" + index + " #id=" + adId + " #isReady=" + ready);
        if (ready) {
            interstitialAd.showAd();
        } else {
            // Marks this holder's own pending load as a silent preload with no chaining, so if it
            // fails later onAdFailed does not start a second chain while index + 1 handles
            // display.
            preload = true;
            showPending = false;
            oppoAd.showInterstialAdByConfigs(index + 1);
        }
    }

    public void preLoadAd() {
        AdLogger.log(AdCenter.getInstance().adName, "默认插屏 " + " preLoadAd " + " #index=" + index + " #id=" + adId);
        preload = true;
        showPending = true;
        loadAd();
    }

    @Override
    public void onAdShow() {
        // Clearing ready makes the next showAd hand off instead of showing an ad that has already
        // been shown.
        ready = false;
        AdLogger.log(AdCenter.getInstance().adName, "默认插屏 " + " onAdShow " + " #index=" + index + " #id=" + adId);
        oppoAd.isShowInterstitial = true;
        AdCenter.reportAdEvent(YouZhiAdType.INTERSTITIAL, YouzhiAdStatus.SHOW_SUCCESS, new AdEventParameter(adId));
        AdCenter.reportAdIdRequest(YouZhiAdType.INTERSTITIAL, YouzhiAdStatus.AD_ID_REQUEST_SUCCESS);
        // The banner is hidden while the interstitial is on screen; onAdClose can bring it back.
        oppoAd.hideBanner("");

        // Both the switch check and the enabled check must pass before the user_active event is
        // reported.
        if (AdCenter.isSwitchEnabled("insert_ad_first_show_active")) {
            if (AdCenter.isEnabled("insert_ad_first_show_active")) {
                AdCenter.reportUserEvent("user_active", new HashMap<String, String>() {
                    {
                        this.put("event_type", "insert_ad_first_show");
                    }
                });
            }
        }

    }

    @Override
    public void onAdFailed(String s) {

    }

    @Override
    public void onAdFailed(int code, String msg) {
        AdLogger.log(AdCenter.getInstance().adName, "默认插屏 " + " onAdFailed " + " #index=" + index + " #id=" + adId + " #code=" + code + " #msg=" + msg);
        AdCenter.reportAdEvent(YouZhiAdType.INTERSTITIAL, YouzhiAdStatus.REQUEST_FAIL, new AdEventParameter(adId, code, msg));
        ready = false;
        // Only a preload chain started by preLoadAd continues. Example: index 1 fails while
        // preloading, so preLoadInterstialAdByConfigs(2) is called; after showAd has handed off,
        // showPending is false and nothing more happens here.
        if (showPending && preload) {
            oppoAd.preLoadInterstialAdByConfigs(index + 1);
        }
    }

    @Override
    public void onAdReady() {
        AdLogger.log(AdCenter.getInstance().adName, "默认插屏 " + " onAdReady " + " #index=" + index + " #id=" + adId);
        AdCenter.reportAdEvent(YouZhiAdType.INTERSTITIAL, YouzhiAdStatus.REQUEST_SUCCESS, new AdEventParameter(adId));
        // preload is false only when loadAd was called without preLoadAd or showAd, which means
        // the caller wants the ad shown at once.
        if (!preload) {
            // 立即显示
            interstitialAd.showAd();
            oppoAd.isShowInterstitial = true;
        } else {
            // 预加载
            ready = true;
        }
    }

    @Override
    public void onAdClose() {
        AdLogger.log(AdCenter.getInstance().adName, "默认插屏 " + " onAdClose " + " #index=" + index + " #id=" + adId);
        oppoAd.isShowInterstitial = false;
        AdCenter.onInterstitialClosed(activity);

        if (AdCenter.isEnabled("interstitial_show_hidden_banner")) {
            // The location comes from oppoAd._location, and isTimeRefresh is set to false in the
            // config string.
            oppoAd.showBanner("{'location':'" + oppoAd._location + "','isTimeRefresh':false}");
        }
        // The close is counted before preloading restarts from index 0, so the next show tries the
        // first configured id again.
        AdCenter.interstitialCloseCount++;
        //重新加载插屏
        oppoAd.preLoadInterstialAdByConfigs(0);
    }

    @Override
    public void onAdClick() {
        AdLogger.log(AdCenter.getInstance().adName, "默认插屏 " + " onAdClick " + " #index=" + index + " #id=" + adId);
        // A click also clears isShowInterstitial and is counted on both oppoAd and AdCenter.
        oppoAd.isShowInterstitial = false;
        AdCenter.reportAdEvent(YouZhiAdType.INTERSTITIAL, YouzhiAdStatus.CLICK, new AdEventParameter(adId));
        oppoAd.interstitialcount += 1;
        AdCenter.interstitialClickCount++;
    }
}
