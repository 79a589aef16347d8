// Stand-in for the ad SDK's landscape splash (com.heytap.msp.mobad.api.ad.LandSplashAd); works as SplashAd.
package com.heytap.msp.mobad.api.ad;

import android.app.Activity;

import com.heytap.msp.mobad.api.listener.ISplashAdListener;
import com.heytap.msp.mobad.api.params.SplashAdParams;

public class LandSplashAd extends SplashAd {
    public LandSplashAd(Activity activity, String adId, ISplashAdListener listener, SplashAdParams params) {
        super(activity, adId, listener, params);
    }
}
