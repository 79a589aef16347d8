/*
 * A native banner slot, one per configured ad id in the banner chain, holding the shared banner
 * container given by its owner. showAd stores the requested size, then either displays a loaded ad
 * or starts a load that displays on success; preLoadAd loads the ad and only marks it ready.
 * Displaying replaces this slot's earlier view with a bar at the bottom centre of the container,
 * makes the container visible, sets isShowBanner on the owner and reports events. closeAd removes
 * the bar and records on the owner that the banner was closed.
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
import ui.dialog.DensityUtil;
import ui.dialog.AdLogger;

/**
 * Native banner slot at position index in the banner chain: the native ad's content with a close
 * control, sized by the banner location, in the banner container. As in BannerAdHolder, only a
 * failed on-demand load falls through to index + 1.
 */
public class InterstitialAdController implements INativeAdListener {
    public int index = 0;
    public OppoAd oppoAd = null;
    public Activity activity = null;
    public RelativeLayout container = null;
    public String adId = "";
    public NativeAd nativeAd = null;
    public View adView = null;

    /**
     * Becomes true only on a successful preload, and show clears it again.
     */
    public boolean ready = false;
    public boolean preload = false;
    /**
     * Stored by showAd and read by show, so an on-demand load that succeeds later uses the size
     * from the latest showAd.
     */
    public int height = 0;
    public int width = 0;

    public InterstitialAdController(OppoAd _oppoAd, Activity _activity, RelativeLayout _container, String _adId, int _index) {
        index = _index;
        activity = _activity;
        oppoAd = _oppoAd;
        container = _container;
        adId = _adId;
        nativeAd = new NativeAd(activity, adId, this);
    }

    public static OppoAd getOppoAd(InterstitialAdController controller) {
        return controller.oppoAd;
    }

    public void loadAd() {
        AdLogger.log(AdCenter.getInstance().adName, "原生banner loadAd #index=" + index + " #id=" + adId);
        AdCenter.reportAdEvent(YouZhiAdType.BANNER, YouzhiAdStatus.REQUEST, new AdEventParameter(adId));
        nativeAd.loadAd();
    }

    public void preLoadAd() {
        preload = true;
        loadAd();
    }

    /** Height first, then width, in dp; a width below 0 is a layout constant such as MATCH_PARENT. */
    public void showAd(int _height, int _width) {
        // Clearing preload here turns any load still pending into an on-demand one: its success
        // shows at once, and its failure falls through to index + 1.
        preload = false;
        height = _height;
        width = _width;
        AdLogger.log(AdCenter.getInstance().adName, "原生banner showAd #index=" + index + " #id=" + adId + " #isReady=" + ready);
        if (ready) {
            show();
        } else {
            loadAd();
        }
    }

    private void show() {
        ready = false;
        // The old view is removed first, so repeated shows never stack more than one view of this
        // slot in the shared container.
        removeView();
        LinearLayout layout = new LinearLayout(activity);
        layout.setBackgroundColor(Color.rgb(30, 90, 160));
        TextView content = new TextView(activity);
        content.setText(nativeAd.getTitle());
        content.setTextColor(Color.WHITE);
        content.setGravity(Gravity.CENTER);
        content.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                AdCenter.reportAdEvent(YouZhiAdType.BANNER, YouzhiAdStatus.CLICK, new AdEventParameter(adId));
            }
        });
        // A width of 0 with weight 1 lets the content take all the width left after the close
        // label at the end.
        layout.addView(content, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
        TextView close = new TextView(activity);
        close.setText("关闭");
        close.setTextColor(Color.WHITE);
        close.setOnClickListener(new NativeBannerCloseListener(this));
        layout.addView(close);
        // Example: width -1 (MATCH_PARENT) is passed through unchanged, while width 320 goes
        // through dp2px; height is always converted from dp.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width < 0 ? width : DensityUtil.dp2px(activity, width), DensityUtil.dp2px(activity, height));
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        adView = layout;
        container.addView(adView, params);
        // The container may have been hidden elsewhere, so it is made visible on every show.
        container.setVisibility(View.VISIBLE);
        oppoAd.isShowBanner = true;
        AdCenter.reportAdEvent(YouZhiAdType.BANNER, YouzhiAdStatus.SHOW_SUCCESS, new AdEventParameter(adId));
        AdCenter.reportAdIdRequest(YouZhiAdType.BANNER, YouzhiAdStatus.AD_ID_REQUEST_SUCCESS);
    }

    private void removeView() {
        if (adView != null) {
            container.removeView(adView);
            adView = null;
        }
    }

    /** Hides only this slot's view; the container is shared with the other banners. */
    public void hideAd() {
        // The view stays attached while gone; the next show removes it through removeView before
        // adding a new one.
        if (adView != null) {
            adView.setVisibility(View.GONE);
        }
    }

    public void closeAd() {
        removeView();
        // isBannerClose is left for the owner to read; nothing in this class clears it.
        oppoAd.isShowBanner = false;
        oppoAd.isBannerClose = true;
    }

    @Override
    public void onAdSuccess(NativeAd ad) {
        AdLogger.log(AdCenter.getInstance().adName, "原生banner onAdSuccess #index=" + index + " #id=" + adId);
        AdCenter.reportAdEvent(YouZhiAdType.BANNER, YouzhiAdStatus.REQUEST_SUCCESS, new AdEventParameter(adId));
        // A preloaded ad waits for showAd, while an on-demand load shows at once with the stored
        // size.
        if (preload) {
            ready = true;
        } else {
            show();
        }
    }

    @Override
    public void onAdFailed(int code, String msg) {
        AdLogger.log(AdCenter.getInstance().adName, "原生banner onAdFailed #index=" + index + " #id=" + adId + " #code=" + code + " #msg=" + msg);
        AdCenter.reportAdEvent(YouZhiAdType.BANNER, YouzhiAdStatus.REQUEST_FAIL, new AdEventParameter(adId, code, msg));
        ready = false;
        // Example: an on-demand load at index 2 fails, so the owner tries showBannerByConfigs(3);
        // a failed preload stops the chain here.
        if (!preload) {
            oppoAd.showBannerByConfigs(index + 1);
        }
    }
}
