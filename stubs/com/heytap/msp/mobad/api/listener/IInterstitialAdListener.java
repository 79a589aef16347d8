// Stand-in for the ad SDK's interstitial callbacks (com.heytap.msp.mobad.api.listener.IInterstitialAdListener).
package com.heytap.msp.mobad.api.listener;

public interface IInterstitialAdListener {
    void onAdShow();

    void onAdFailed(String msg);

    void onAdFailed(int code, String msg);

    void onAdReady();

    void onAdClose();

    void onAdClick();
}
