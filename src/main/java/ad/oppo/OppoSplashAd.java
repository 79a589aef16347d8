/*
 * Shows a splash ad from the mobad SDK as one step, at position index, in OppoAd's chain of
 * configured ads, and receives the SDK's callbacks itself. preLoadAd makes no SDK request here; it
 * only passes preloading on to step index+1. showAd builds the SDK ad object, whose callbacks
 * drive the chain: a failure destroys it and tries showing step index+1, while a dismissal records
 * the time and restarts preloading from step 0.
 */
package ad.oppo;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;

import com.heytap.msp.mobad.api.ad.LandSplashAd;
import com.heytap.msp.mobad.api.ad.SplashAd;
import com.heytap.msp.mobad.api.listener.ISplashAdListener;
import com.heytap.msp.mobad.api.params.SplashAdParams;
import com.velsavex.ad.oppo.OppoAd;
import com.velsavex.configs.AdEventParameter;
import com.velsavex.configs.YouZhiAdType;
import com.velsavex.configs.YouzhiAdStatus;

import lib.ads.center.AdCenter;
import app.prefs.Prefs;
import ui.dialog.AdLogger;

public class OppoSplashAd implements ISplashAdListener {
    public Activity mActivity = null;
    public LandSplashAd mLandSplashAd = null;
    public SplashAd mSplashAd = null;
    public String mAdId = null;
    public OppoAd mOppoAd = null;
    public int index = 0;
    public boolean isPreload = false;
    public boolean isPreloading = false;

    public OppoSplashAd(Activity activity, OppoAd ad, String adId, int index) {
        mActivity = activity;
        mAdId = adId;
        mOppoAd = ad;
        this.index = index;
    }

    /**
     * Returns the application's label text, or an empty string for a null context or when the
     * lookup throws, for example when labelRes is 0 and no string resource matches.
     */
    public String getAppLabel(Context context) {
        if(context == null) {
            return "";
        }
        String label;
        try
        {
            int  labelRes = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).applicationInfo.labelRes;
            label = context.getResources().getString(labelRes);
        }catch (Throwable t1){
            label = "";

        }
        return label;
    }

    public void loadAd() {
        AdLogger.log(AdCenter.getConfig().adName, "插屏-开屏  loadAd" + "  #index=" + index + " #id=" +mAdId );
        // Both flags are set only by preLoadAd and nothing in this class clears them, so calling
        // this directly before preLoadAd does nothing.
        if(isPreloading && isPreload){
            mOppoAd.preLoadInterstialAdByConfigs(index+1);
        }
    }

    public void preLoadAd() {
        AdLogger.log(AdCenter.getConfig().adName, "插屏-开屏  preLoadAd" + "  #index=" + index + " #id=" +mAdId );
        isPreloading = true;
        isPreload = true;
        loadAd();
    }

    public void showAd() {
        AdLogger.log(AdCenter.getConfig().adName, "插屏-开屏 showAd" + "  #index=" + index + " #id=" +mAdId );
        // Requests with a 3000 ms fetch timeout (3*1000) and no preload page, titled with the app
        // label.
        SplashAdParams splashAdParams = new SplashAdParams.Builder().
                setFetchTimeout(3*1000).
                setShowPreLoadPage(false).
                setTitle(getAppLabel(mActivity)).
                setDesc("最好玩的超休闲游戏").
                build();
        // Any orientation other than portrait gets the LandSplashAd variant, with this object
        // receiving its callbacks.
        if(AdCenter.getScreenOrientation(mActivity)== Configuration.ORIENTATION_PORTRAIT){
            mSplashAd  = new SplashAd(mActivity, mAdId, this,splashAdParams);
        }else {
            mLandSplashAd  = new LandSplashAd(mActivity, mAdId, this,splashAdParams);
        }
        AdCenter.reportAdEvent(YouZhiAdType.SPLASH, YouzhiAdStatus.REQUEST, new AdEventParameter(mAdId));
    }

    @Override
    public void onAdFailed(String s) {

    }

    @Override
    public void onAdShow(String s) {

    }

    @Override
    public void onAdFailed(int code, String msg) {
        AdCenter.reportAdEvent(YouZhiAdType.SPLASH, YouzhiAdStatus.REQUEST_FAIL, new AdEventParameter(mAdId, code, msg));
        AdLogger.log(AdCenter.getConfig().adName, "插屏-开屏 onAdFailed" + "  #index=" + index + " #id=" +mAdId  + " #code="+code + " #msg=" +msg);
        // Cleanup and fallback run on the UI thread; only one ad object is destroyed, the
        // landscape one checked first, and its reference is nulled.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(mLandSplashAd != null){
                    mLandSplashAd.destroyAd();
                    mLandSplashAd = null;
                }else if(mSplashAd != null){
                    mSplashAd.destroyAd();
                    mSplashAd = null;
                }
                // Falls through to the next configured ad, so a failed splash at step 2 hands
                // showing to step 3.
                mOppoAd.showInterstialAdByConfigs(index+1);
            }
        });
    }

    @Override
    public void onAdDismissed() {
        AdLogger.log(AdCenter.getConfig().adName, "插屏-开屏 onAdDismissed" + "  #index=" + index + " #id=" +mAdId  );
        // Stores the dismissal time in milliseconds under splash_time in Prefs.
        Prefs.putLong("splash_time",System.currentTimeMillis());
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(mLandSplashAd != null){
                    mLandSplashAd.destroyAd();
                    mLandSplashAd = null;
                }else if(mSplashAd != null){
                    mSplashAd.destroyAd();
                    mSplashAd = null;
                }
                // After the splash closes, preloading restarts from the first configured ad, step
                // 0.
                mOppoAd.preLoadInterstialAdByConfigs(0);
            }
        });
    }

    @Override
    public void onAdShow() {
        AdCenter.reportAdEvent(YouZhiAdType.SPLASH, YouzhiAdStatus.SHOW_SUCCESS, new AdEventParameter(mAdId));
        AdLogger.log(AdCenter.getConfig().adName, "插屏-开屏 onAdShow" + "  #index=" + index + " #id=" +mAdId  );
        // Besides the splash show event, a successful show is also reported as an interstitial
        // ad-id request success.
        AdCenter.reportAdStatus(YouZhiAdType.INTERSTITIAL, YouzhiAdStatus.AD_ID_REQUEST_SUCCESS);
    }

    @Override
    public void onAdClick() {
        AdCenter.reportAdEvent(YouZhiAdType.SPLASH, YouzhiAdStatus.CLICK, new AdEventParameter(mAdId));
        AdLogger.log(AdCenter.getConfig().adName, "插屏-开屏 onAdClick" + "  #index=" + index + " #id=" +mAdId  );
    }
}
