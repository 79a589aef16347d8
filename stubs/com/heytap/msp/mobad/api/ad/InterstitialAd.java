// Stand-in for the ad SDK's interstitial (com.heytap.msp.mobad.api.ad.InterstitialAd); close() plays the user's close.
package com.heytap.msp.mobad.api.ad;

import android.app.Activity;

import com.heytap.msp.mobad.api.MobAdManager;
import com.heytap.msp.mobad.api.listener.IInterstitialAdListener;

public class InterstitialAd {
    private final String adId;
    private IInterstitialAdListener listener;
    public boolean showing = false;

    public InterstitialAd(Activity activity, String adId) {
        this.adId = adId;
    }

    public void setAdListener(IInterstitialAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        MobAdManager.load(adId, new Runnable() {
            public void run() {
                listener.onAdReady();
            }
        }, new MobAdManager.Failure() {
            public void fail(int code, String msg) {
                listener.onAdFailed(code, msg);
            }
        });
    }

    public void showAd() {
        showing = true;
        listener.onAdShow();
    }

    public void close() {
        showing = false;
        listener.onAdClose();
    }
}
