// Stand-in for the ad SDK's entry point (com.heytap.msp.mobad.api.MobAdManager): the ad service is not rebuilt.
package com.heytap.msp.mobad.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.heytap.msp.mobad.api.listener.IInitListener;

import java.util.HashSet;
import java.util.Set;

public class MobAdManager {
    private static final MobAdManager INSTANCE = new MobAdManager();
    /** Ad ids a caller marked unfilled: their loads fail. */
    public static final Set<String> unfilled = new HashSet<>();
    /** Set by a caller to make init fail. */
    public static boolean initFails = false;
    public static int initCount = 0;

    public static MobAdManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context, String appId, InitParams params, final IInitListener listener) {
        initCount++;
        post(new Runnable() {
            public void run() {
                if (initFails) {
                    listener.onFailed("init failed");
                } else {
                    listener.onSuccess();
                }
            }
        });
    }

    /** Answers a load on the main looper: ready, or no fill when the id was marked unfilled. */
    public static void load(final String adId, final Runnable ready, final Failure failure) {
        post(new Runnable() {
            public void run() {
                if (unfilled.contains(adId)) {
                    failure.fail(10003, "no ad for " + adId);
                } else {
                    ready.run();
                }
            }
        });
    }

    public static void post(Runnable task) {
        new Handler(Looper.getMainLooper()).post(task);
    }

    public interface Failure {
        void fail(int code, String msg);
    }
}
