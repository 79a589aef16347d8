package ad.oppo;

import com.velsavex.ad.oppo.OppoAd;

/**
 * Every method prefers rewardVideo. interstitial is used only while rewardVideo is null, and with
 * both null a method does nothing.
 */
public class AdDispatcher {
    public OppoAd oppoAd = null;

    /**  AdDispatcher 的构造函数，外部传入 OppoAd */
    public AdDispatcher(OppoAd oppoAd) {
        this.oppoAd = oppoAd;
    }

    public BannerAdHolder rewardVideo;
    public InterstitialAdController interstitial;

    /** 优先交给 rewardVideo 处理，其次 interstitial */
    public void showAd() {
        if (rewardVideo != null) {
            showRewardVideo();
        } else if (interstitial != null) {
            showInterstitial();
        }
    }

    public void showRewardVideo() {
        if (rewardVideo != null) {
            rewardVideo.hideAd();
        }
    }

    public void showInterstitial() {
        if (interstitial != null) {
            interstitial.hideAd();
        }
    }

    /** 优先交给 rewardVideo 预加载，其次 interstitial */
    public void showRewardOrFallback() {
        if (rewardVideo != null) {
            rewardVideo.preLoadAd();
        } else if (interstitial != null) {
            interstitial.preLoadAd();
        }
    }

    /** 显示广告；interstitial 使用 OppoAd 中的横幅位置尺寸 */
    public void showBanner() {
        if (rewardVideo != null) {
            rewardVideo.showAd();
        } else if (interstitial != null) {
            // Arguments are passed height first, then width, from OppoAd's banner fields.
            interstitial.showAd(oppoAd.location_banner_height,oppoAd.location_st_banner_width);
        }
    }
}
