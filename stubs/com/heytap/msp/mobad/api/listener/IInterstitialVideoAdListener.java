// Stand-in for the ad SDK's full-screen video callbacks (com.heytap.msp.mobad.api.listener.IInterstitialVideoAdListener).
package com.heytap.msp.mobad.api.listener;

public interface IInterstitialVideoAdListener {
    void onAdShow();

    void onAdFailed(int code, String msg);

    void onAdFailed(String msg);

    void onAdReady();

    void onAdClick();

    void onAdClose();

    void onVideoPlayComplete();
}
