package ad.oppo;

import com.velsavex.ad.oppo.OppoAd;

/**
 * The constructor ignores oppoAd. The fields are set from outside, and only the first non-null one
 * is ever used.
 */
public class AdDispatcher2 {
    public InterstitialAd2 interstitialAd;
    public InterstitialAdHolder nativeAd;
    public RewardVideoAdHolder rewardAd;
    public InterstitialVideoAdHolder bannerAd;
    public OppoSplashAd splashAd;
    public AdDispatcher2(OppoAd oppoAd) {

    }

    /**
     * Priority is native, interstitial, reward, banner, splash, and any lower fields are ignored.
     */
    public void preload() {
        if(nativeAd != null){
            nativeAd.preLoadAd();
        }else if(interstitialAd != null){
            interstitialAd.preLoadAd();
        }else if(rewardAd != null){
            rewardAd.preLoadAd();
        }else if(bannerAd != null){
            bannerAd.preLoadAd();
        } else if(splashAd != null){
            splashAd.preLoadAd();
        }
    }

    /**
     * Uses the same priority as preload, so both reach the same holder while the fields stay
     * unchanged.
     */
    public void show() {
        if(nativeAd != null){
            nativeAd.showAd();
        }else if(interstitialAd != null){
            interstitialAd.showAd();
        }else if(rewardAd != null){
            rewardAd.showAd();
        }else if(bannerAd != null){
            bannerAd.showAd();
        } else if(splashAd != null){
            splashAd.showAd();
        }
    }
}
