/*
 * Handles a click on the native interstitial's close view: it closes the ad, reports the close
 * event, clears the owning ad's isShowInterstitial flag, may show a banner, and counts the close
 * in AdCenter.
 */
package ad.oppo;

import android.view.View;

import com.velsavex.configs.AdEventConfig;

import lib.ads.center.AdCenter;

public class InterstitialCloseListener implements View.OnClickListener {
    public final InterstitialAd2 interstitialAd;

    public InterstitialCloseListener(InterstitialAd2 interstitialAd) {
        this.interstitialAd = interstitialAd;
    }

    @Override
    public void onClick(View v) {
        this.interstitialAd.closeAd();
        InterstitialAd2.getOppoAd(this.interstitialAd)._iAdListeners.sendEvent(AdEventConfig.key.native_intersititial_close, AdEventConfig.native_intersititial_close);
        InterstitialAd2.getOppoAd(this.interstitialAd).isShowInterstitial = false;
        // A banner is shown only when the key exists and is true, so a missing key means no
        // banner.
        if(AdCenter.hasConfigKey("interstitial_show_hidden_banner")
                &&  AdCenter.getConfigBoolean("interstitial_show_hidden_banner")){
                InterstitialAd2.getOppoAd(this.interstitialAd).showBanner("{'location':'" +InterstitialAd2.getOppoAd(this.interstitialAd)._location+"','isTimeRefresh':false}" );
        }
        AdCenter.interstitialCloseCount++;
    }
}
