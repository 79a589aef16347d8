/*
 * Holds up to five ad holders in public fields that callers fill in, and forwards preload and show
 * calls to one of them. Both methods pick the first non-null field in the same fixed order, so at
 * most one holder acts per call.
 */
package ad.oppo;

import com.velsavex.ad.oppo.OppoAd;

public class AdDispatcher2 {
    public InterstitialAd2 nativeInterstitialAd;
    public InterstitialAdHolder interstitialAd;
    public RewardVideoAdHolder rewardVideoAd;
    public InterstitialVideoAdHolder interstitialVideoAd;
    public OppoSplashAd splashAd;
    public AdDispatcher2(OppoAd oppoAd) {

    }

    /**
     * Priority is interstitial, native interstitial, reward video, interstitial video, splash, and
     * any lower fields are ignored.
     */
    public void preload() {
        if(interstitialAd != null){
            interstitialAd.preLoadAd();
        }else if(nativeInterstitialAd != null){
            nativeInterstitialAd.preLoadAd();
        }else if(rewardVideoAd != null){
            rewardVideoAd.preLoadAd();
        }else if(interstitialVideoAd != null){
            interstitialVideoAd.preLoadAd();
        } else if(splashAd != null){
            splashAd.preLoadAd();
        }
    }

    /**
     * Checks the fields in the same order as preload, so with unchanged fields the holder shown is
     * the one that was preloaded; with every field null it does nothing.
     */
    public void show() {
        if(interstitialAd != null){
            interstitialAd.showAd();
        }else if(nativeInterstitialAd != null){
            nativeInterstitialAd.showAd();
        }else if(rewardVideoAd != null){
            rewardVideoAd.showAd();
        }else if(interstitialVideoAd != null){
            interstitialVideoAd.showAd();
        } else if(splashAd != null){
            splashAd.showAd();
        }
    }
}
