// Stand-in for the ad SDK's portrait splash (com.heytap.msp.mobad.api.ad.SplashAd): fetches and shows on creation; dismiss() plays the user's part.
package com.heytap.msp.mobad.api.ad;

import android.app.Activity;

import com.heytap.msp.mobad.api.MobAdManager;
import com.heytap.msp.mobad.api.listener.ISplashAdListener;
import com.heytap.msp.mobad.api.params.SplashAdParams;

public class SplashAd {
    private final ISplashAdListener listener;
    public boolean destroyed = false;

    public SplashAd(Activity activity, final String adId, ISplashAdListener listener, SplashAdParams params) {
        this.listener = listener;
        MobAdManager.load(adId, new Runnable() {
            public void run() {
                if (!destroyed) {
                    SplashAd.this.listener.onAdShow();
                    SplashAd.this.listener.onAdShow(adId);
                }
            }
        }, new MobAdManager.Failure() {
            public void fail(int code, String msg) {
                if (!destroyed) {
                    SplashAd.this.listener.onAdFailed(code, msg);
                    SplashAd.this.listener.onAdFailed(msg);
                }
            }
        });
    }

    public void dismiss() {
        listener.onAdDismissed();
    }

    public void destroyAd() {
        destroyed = true;
    }
}
