/*
 * Wraps one SDK banner ad for one slot in a fallback chain that the owning oppoAd walks by index.
 * The constructor builds the banner, registers an inline listener and attaches its view to the
 * container, which starts hidden. showAd either reveals a banner that a preload already readied,
 * or starts a load whose onAdReady reveals it. preLoadAd loads with preload set, so a successful
 * load only marks the holder ready. A failed display load asks oppoAd to try the next index; shows
 * and closes update oppoAd's isShowBanner and isBannerClose flags.
 */
package ad.oppo;

import android.app.Activity;
import android.view.View;
import android.widget.RelativeLayout;

import com.heytap.msp.mobad.api.ad.BannerAd;
import com.heytap.msp.mobad.api.listener.IBannerAdListener;
import com.velsavex.ad.oppo.OppoAd;
import com.velsavex.configs.AdEventParameter;
import com.velsavex.configs.YouZhiAdType;
import com.velsavex.configs.YouzhiAdStatus;

import lib.ads.center.AdCenter;
import ui.dialog.AdLogger;

public class BannerAdHolder {
    /**
     * Position of this holder in oppoAd's banner config list; a failed display load hands index +
     * 1 back to oppoAd.
     */
    public int index = 0;
    public OppoAd oppoAd = null;
    public Activity activity = null;
    public String adId = "";
    public RelativeLayout container = null;
    /**
     * True only after a preload load succeeds; cleared again on show and on failure, so showAd
     * reveals only a banner that has not yet been shown.
     */
    public boolean ready = false;
    /**
     * Decides what the listener does: true means load silently and wait, false means reveal on
     * ready and fall through on failure.
     */
    public boolean preload = false;

    public BannerAd bannerAd = null;

    public BannerAdHolder(Activity _activity, OppoAd _oppoAd, RelativeLayout _container, String _adId, int _index){
        index = _index;
        activity = _activity;
        oppoAd = _oppoAd;
        adId = _adId;
        container = _container;

        // createBanner reads activity, adId, container and index, so the fields must be assigned
        // before this call.
        createBanner();
    }

    public void createBanner(){
        bannerAd = new BannerAd(activity, adId);
        AdLogger.log(AdCenter.getInstance().adName, index + "创建默认Banner广告 >>>> banner_pos_id " + adId);
        bannerAd.setAdListener(new IBannerAdListener() {
            @Override
            public void onAdShow() {
                AdLogger.log(AdCenter.getInstance().adName, "默认banner  onAdShow #index=" + index + " #id=" + adId);
                // Clearing ready here makes a later showAd start a fresh load instead of revealing
                // a banner that has already been shown.
                ready = false;
                oppoAd.isShowBanner = true;
                AdCenter.reportAdEvent(YouZhiAdType.BANNER, YouzhiAdStatus.SHOW_SUCCESS, new AdEventParameter(adId));
                AdCenter.reportAdIdRequest(YouZhiAdType.BANNER, YouzhiAdStatus.AD_ID_REQUEST_SUCCESS);
            }

            @Override
            public void onAdFailed(String s) {

            }


            @Override
            public void onAdFailed(int code, String msg) {
                AdLogger.log(AdCenter.getInstance().adName, "默认banner  onAdFailed #index=" + index + " #id=" + adId + " #isPreload" + preload + " #code=" + code + " #msg=" + msg);
                AdCenter.reportAdEvent(YouZhiAdType.BANNER, YouzhiAdStatus.REQUEST_FAIL, new AdEventParameter(adId, code, msg));
                ready = false;

                // Only a load meant for display falls through; a failed preload just stays not
                // ready. Example: the holder at index 2 fails while showing, so
                // oppoAd.showBannerByConfigs(3) is called.
                if (!preload) {
                    oppoAd.showBannerByConfigs(index+1);
                }
            }


            @Override
            public void onAdReady() {
                if (!preload) {
                    // The container was made invisible in createBanner; a display load reveals it
                    // here and hides the native banner so only one banner is visible.
                    container.setVisibility(View.VISIBLE);
                    oppoAd.hideNativeBanner();
                } else {
                    ready = true;
                }
                AdCenter.reportAdEvent(YouZhiAdType.BANNER, YouzhiAdStatus.REQUEST_SUCCESS, new AdEventParameter(adId));
                AdLogger.log(AdCenter.getInstance().adName, "默认banner  onAdReady #index=" + index + " #id=" + adId);
            }

            @Override
            public void onAdClose() {
                oppoAd.isShowBanner = false;
                oppoAd.isBannerClose = true;
                AdLogger.log(AdCenter.getInstance().adName, "默认banner  onAdClose #index=" + index + " #id=" + adId);
            }

            @Override
            public void onAdClick() {
                AdLogger.log(AdCenter.getInstance().adName, "默认banner  onAdClick #index=" + index + " #id=" + adId);
                AdCenter.reportAdEvent(YouZhiAdType.BANNER, YouzhiAdStatus.CLICK, new AdEventParameter(adId));
            }
        });

        View adView = bannerAd.getAdView();
        // If the SDK returns no view, nothing is attached and the container keeps its old
        // contents.
        if(adView != null){
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            // Clearing existing children keeps exactly one banner view in the container.
            if(container.getChildCount() > 0){
                container.removeAllViews();
            }
            // The banner is hidden until onAdReady (display load) or showAd (preloaded) reveals
            // it.
            container.setVisibility(View.INVISIBLE);
            container.addView(adView, params);
        }
    }

    public void loadAd() {
        AdLogger.log(AdCenter.getInstance().adName, "默认banner loadAd " + " #index= " + index + "  #id=" + adId);
        bannerAd.loadAd();
        AdCenter.reportAdEvent(YouZhiAdType.BANNER, YouzhiAdStatus.REQUEST, new AdEventParameter(adId));
    }

    public void showAd() {
        // Resetting preload before loadAd makes onAdReady reveal the banner and onAdFailed fall
        // through to the next index.
        preload = false;
        AdLogger.log(AdCenter.getInstance().adName, "默认banner  showAd #index= " + index + "  #id=" + adId + " #isReady" + ready);
        if (ready) {
            container.setVisibility(View.VISIBLE);
        } else {
            loadAd();
        }
    }

    public void hideAd() {
        AdLogger.log(AdCenter.getInstance().adName, "默认banner  hideAd #index= " + index + "  #id=" + adId );
        // Only visibility changes; ready and the attached view are left as they are.
        container.setVisibility(View.INVISIBLE);
    }

    public void preLoadAd() {
        AdLogger.log(AdCenter.getInstance().adName, "默认banner preLoadAd " + " #index= " + index + "  #id=" + adId);
        // preload must be set before loadAd because the listener reads it when the result arrives.
        preload = true;
        loadAd();
    }
}
