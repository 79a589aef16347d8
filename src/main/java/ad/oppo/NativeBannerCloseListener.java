/*
 * Handles a click on the native banner's close view by sending the banner-close event through the
 * controller's ad listeners and then closing the ad.
 */
package ad.oppo;

import android.view.View;

import com.velsavex.configs.AdEventConfig;

public class NativeBannerCloseListener implements View.OnClickListener {
    public final InterstitialAdController controller;

    public NativeBannerCloseListener(InterstitialAdController controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(View v) {
        InterstitialAdController.getOppoAd(this.controller)._iAdListeners.sendEvent(AdEventConfig.key.native_banner_close, AdEventConfig.native_banner_close);
        this.controller.closeAd();
    }
}
