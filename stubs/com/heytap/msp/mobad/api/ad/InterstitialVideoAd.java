// Stand-in for the ad SDK's full-screen video (com.heytap.msp.mobad.api.ad.InterstitialVideoAd); finish() / close() play the user's part.
package com.heytap.msp.mobad.api.ad;

import android.app.Activity;

import com.heytap.msp.mobad.api.MobAdManager;
import com.heytap.msp.mobad.api.listener.IInterstitialVideoAdListener;

public class InterstitialVideoAd {
    private final String adId;
    private final IInterstitialVideoAdListener listener;

    public InterstitialVideoAd(Activity activity, String adId, IInterstitialVideoAdListener listener) {
        this.adId = adId;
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
        listener.onAdShow();
    }

    /** The video plays to its end and the user closes it. */
    public void finish() {
        listener.onVideoPlayComplete();
        close();
    }

    public void close() {
        listener.onAdClose();
    }
}
