// Stand-in for the ad SDK's splash callbacks (com.heytap.msp.mobad.api.listener.ISplashAdListener).
package com.heytap.msp.mobad.api.listener;

public interface ISplashAdListener {
    void onAdShow();

    void onAdShow(String msg);

    void onAdFailed(String msg);

    void onAdFailed(int code, String msg);

    void onAdDismissed();

    void onAdClick();
}
