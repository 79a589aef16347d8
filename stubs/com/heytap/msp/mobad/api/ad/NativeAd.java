// Stand-in for the ad SDK's native ad (com.heytap.msp.mobad.api.ad.NativeAd): loads a title and text the caller lays out.
package com.heytap.msp.mobad.api.ad;

import android.content.Context;

import com.heytap.msp.mobad.api.MobAdManager;
import com.heytap.msp.mobad.api.listener.INativeAdListener;

public class NativeAd {
    private final String adId;
    private final INativeAdListener listener;

    public NativeAd(Context context, String adId, INativeAdListener listener) {
        this.adId = adId;
        this.listener = listener;
    }

    public void loadAd() {
        MobAdManager.load(adId, new Runnable() {
            public void run() {
                listener.onAdSuccess(NativeAd.this);
            }
        }, new MobAdManager.Failure() {
            public void fail(int code, String msg) {
                listener.onAdFailed(code, msg);
            }
        });
    }

    public String getTitle() {
        return "AD " + adId;
    }
}
