package ad.oppo;

import android.view.View;

import com.velsavex.configs.AdEventConfig;

public class NativeBannerCloseListener implements View.OnClickListener {
    public final InterstitialAdController outer;

    public NativeBannerCloseListener(InterstitialAdController controller) {
        this.outer = controller;
    }

    @Override
    public void onClick(View v) {
        // The close event is sent before closeAd, while the ad is still up.
        InterstitialAdController.getOppoAd(this.outer)._iAdListeners.sendEvent(AdEventConfig.key.native_banner_close, AdEventConfig.native_banner_close);
        this.outer.closeAd();
    }
}
