// Stand-in for the ad SDK's banner callbacks (com.heytap.msp.mobad.api.listener.IBannerAdListener).
package com.heytap.msp.mobad.api.listener;

public interface IBannerAdListener {
    void onAdShow();

    void onAdFailed(String msg);

    void onAdFailed(int code, String msg);

    void onAdReady();

    void onAdClose();

    void onAdClick();
}
