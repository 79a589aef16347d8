// Stand-in for the ad SDK's reward video (com.heytap.msp.mobad.api.ad.RewardVideoAd); finish() / close() play the user's part.
package com.heytap.msp.mobad.api.ad;

import android.content.Context;

import com.heytap.msp.mobad.api.MobAdManager;
import com.heytap.msp.mobad.api.listener.IRewardVideoAdListener;
import com.heytap.msp.mobad.api.params.RewardVideoAdParams;

public class RewardVideoAd {
    private final String adId;
    private final IRewardVideoAdListener listener;
    private boolean ready = false;
    public boolean showing = false;

    public RewardVideoAd(Context context, String adId, IRewardVideoAdListener listener) {
        this.adId = adId;
        this.listener = listener;
    }

    public void loadAd() {
        MobAdManager.load(adId, new Runnable() {
            public void run() {
                ready = true;
                listener.onAdSuccess();
            }
        }, new MobAdManager.Failure() {
            public void fail(int code, String msg) {
                ready = false;
                listener.onAdFailed(code, msg);
            }
        });
    }

    public void loadAd(RewardVideoAdParams params) {
        loadAd();
    }

    public boolean isReady() {
        return ready;
    }

    public void showAd() {
        ready = false;
        showing = true;
        listener.onVideoPlayStart();
    }

    /** The video plays to its end and earns the reward. */
    public void finish() {
        showing = false;
        listener.onVideoPlayComplete();
        listener.onReward();
    }

    /** The user closes the video before its end. */
    public void close() {
        showing = false;
        listener.onVideoPlayClose(0);
    }
}
