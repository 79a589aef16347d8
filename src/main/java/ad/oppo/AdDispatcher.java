package ad.oppo;

import com.velsavex.ad.oppo.OppoAd;

/**
 * Every method prefers defaultBanner. nativeBanner is used only while defaultBanner is null, and
 * with both null a method does nothing.
 */
public class AdDispatcher {
    public OppoAd oppoAd = null;

    /**  AdDispatcher 的构造函数，外部传入 OppoAd */
    public AdDispatcher(OppoAd oppoAd) {
        this.oppoAd = oppoAd;
    }

    public BannerAdHolder defaultBanner;
    public InterstitialAdController nativeBanner;

    /** 优先交给 defaultBanner 隐藏，其次 nativeBanner */
    public void hideAd() {
        if (defaultBanner != null) {
            hideDefaultBanner();
        } else if (nativeBanner != null) {
            hideNativeBanner();
        }
    }

    public void hideDefaultBanner() {
        if (defaultBanner != null) {
            defaultBanner.hideAd();
        }
    }

    public void hideNativeBanner() {
        if (nativeBanner != null) {
            nativeBanner.hideAd();
        }
    }

    /** 优先交给 defaultBanner 预加载，其次 nativeBanner */
    public void preLoadAd() {
        if (defaultBanner != null) {
            defaultBanner.preLoadAd();
        } else if (nativeBanner != null) {
            nativeBanner.preLoadAd();
        }
    }

    /** 显示广告；nativeBanner 使用 OppoAd 中的横幅位置尺寸 */
    public void showBanner() {
        if (defaultBanner != null) {
            defaultBanner.showAd();
        } else if (nativeBanner != null) {
            // Arguments are passed height first, then width, from OppoAd's banner fields.
            nativeBanner.showAd(oppoAd.location_banner_height,oppoAd.location_st_banner_width);
        }
    }
}
