// Stand-in for the ad SDK's banner (com.heytap.msp.mobad.api.ad.BannerAd): a plain view that loads through MobAdManager.
package com.heytap.msp.mobad.api.ad;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.heytap.msp.mobad.api.MobAdManager;
import com.heytap.msp.mobad.api.listener.IBannerAdListener;

public class BannerAd {
    private final String adId;
    private final TextView adView;
    private IBannerAdListener listener;
    private boolean loaded = false;

    public BannerAd(Activity activity, String adId) {
        this.adId = adId;
        adView = new TextView(activity) {
            @Override
            protected void onVisibilityChanged(View changedView, int visibility) {
                super.onVisibilityChanged(changedView, visibility);
                showIfOnScreen();
            }
        };
        adView.setGravity(Gravity.CENTER);
        adView.setTextColor(Color.WHITE);
        adView.setBackgroundColor(Color.rgb(30, 90, 160));
        adView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                listener.onAdClick();
            }
        });
    }

    public void setAdListener(IBannerAdListener listener) {
        this.listener = listener;
    }

    public View getAdView() {
        return adView;
    }

    /** Ready, then shown once the view is on screen. */
    public void loadAd() {
        MobAdManager.load(adId, new Runnable() {
            public void run() {
                adView.setText("AD " + adId);
                loaded = true;
                listener.onAdReady();
                showIfOnScreen();
            }
        }, new MobAdManager.Failure() {
            public void fail(int code, String msg) {
                listener.onAdFailed(code, msg);
            }
        });
    }

    private void showIfOnScreen() {
        if (loaded && adView.isShown()) {
            loaded = false;
            listener.onAdShow();
        }
    }
}
