/*
 * Wraps one OPPO interstitial video ad for one ad slot. The constructor builds the SDK ad and
 * starts a load at once. The listener callbacks then set adReady and several flags on the shared
 * OppoAd, report events through AdCenter and log. A video is shown only when a load has succeeded.
 * Otherwise showAd starts a reload and passes the request to OppoAd with the next index. Loads are
 * started again after a close (on the UI thread) and after playback completes.
 */
package ad.oppo;

import android.app.Activity;

import com.heytap.msp.mobad.api.ad.InterstitialVideoAd;
import com.heytap.msp.mobad.api.listener.IInterstitialVideoAdListener;
import com.velsavex.ad.oppo.OppoAd;
import com.velsavex.configs.AdEventParameter;
import com.velsavex.configs.YouZhiAdType;
import com.velsavex.configs.YouzhiAdStatus;

import lib.ads.center.AdCenter;
import app.prefs.Prefs;
import ui.dialog.AdLogger;

/**
 * 插屏视频广告持有者 */
public class InterstitialVideoHolder {
    /**
     * Besides being passed to the SDK constructor, it is used by onAdClose to run the reload on
     * the UI thread.
     */
    public Activity activity = null;   // 当前 Activity，用于在 UI 线程执行加载
    public String adId = null;         // 广告位 ID
    public InterstitialVideoAd interstitialAd = null; // OPPO 插屏视频对象实例
    public OppoAd oppoAd = null;
    public int index = 0;              // 在全屏视频列表中的位置
    /**
     * Set true only by onAdReady and false by either onAdFailed overload; showAd plays only while
     * it is true.
     */
    public boolean adReady = false;    // 是否已就绪，对应 onAdReady()/onAdFailed() 的结果
    //初始化，构造函数
    public InterstitialVideoHolder(Activity activity, OppoAd oppoAd, String adId, int index) {
        this.activity = activity;
        this.adId = adId;
        this.oppoAd = oppoAd;
        this.index = index;
        // Runs last, so activity is already set when it is passed to the SDK constructor and read
        // by the close callback.
        createAd(adId);
    }

    /**
     * 创建视频插屏广告
     * @param adId 广告位 ID
     */
    public void createAd(final String adId) {
        // If the SDK constructor throws, the exception is only printed and interstitialAd keeps
        // its previous value, null on first use; loads then skip it and showAd retries the next holder.
        try {
            // 初始化 InterstitialVideoAd，传入回调监听器
            interstitialAd = new InterstitialVideoAd(activity, adId, new IInterstitialVideoAdListener() {
                // Marks this holder as playable and sets the shared OppoAd ready flag, which
                // onAdShow clears again.
                @Override
                public void onAdReady() {
                    // 广告加载成功（可播放状态）
                    AdCenter.reportAdEvent(YouZhiAdType.INTERSTITIAL_VIDEO, YouzhiAdStatus.REQUEST_SUCCESS, new AdEventParameter(adId));
                    adReady = true;

                    AdLogger.log(AdCenter.getConfig().adName, "插屏视频  onAdReady");

                    // Shared across holders through OppoAd, unlike adReady, which belongs to this
                    // holder alone.
                    oppoAd.interstitialVideoAdIsReady = true;
                    // 如果启用预加载：记录“可播放”时刻
                    if (oppoAd.preLoadAd) {
                        // The ready timestamp is recorded only when OppoAd has preloading enabled;
                        // otherwise the previous value stays.
                        oppoAd.interstitialVideoAdReadyTime = AdCenter.currentTime();
                    }
                }

                // Stores the close time under "splash_time" through Prefs, then starts the next
                // load.
                @Override
                public void onAdClose() {
                    AdLogger.log(AdCenter.getConfig().adName, "插屏视频  onAdClose");
                    // 关闭后记录一次时间戳
                    Prefs.putLong("splash_time", System.currentTimeMillis());

                    // 回到主线程立即预加载下一则广告
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Reads the field, so it reloads whichever ad instance the holder
                            // holds when the runnable runs.
                            interstitialAd.loadAd();
                        }
                    });
                }

                // This overload only clears the flags and logs; the overload taking an error code
                // also reports the failure.
                @Override
                public void onAdFailed(String msg) {
                    // 简化版失败回调
                    adReady = false;
                    // Any failure clears the full-screen flag on OppoAd, as do a click and a
                    // completed playback.
                    oppoAd.isExitGameFullScreen = false;
                    AdLogger.log(AdCenter.getConfig().adName, "插屏视频  onAdFailed   s:" + msg  );
                }

                @Override
                public void onAdClick() {
                    oppoAd.isExitGameFullScreen = false;
                    // 记录点击事件
                    AdCenter.reportAdEvent(YouZhiAdType.INTERSTITIAL_VIDEO, YouzhiAdStatus.CLICK, new AdEventParameter(adId));
                    AdLogger.log(AdCenter.getConfig().adName, "插屏视频  onAdClick  ");
                }

                // Reports two events per show and clears the shared ready flag, so a shown ad no
                // longer counts as available.
                @Override
                public void onAdShow() {
                    // 记录请求成功
                    AdCenter.reportAdEvent(YouZhiAdType.INTERSTITIAL_VIDEO, YouzhiAdStatus.AD_ID_REQUEST_SUCCESS, new AdEventParameter(adId));
                    // 广告真正显示时的回调
                    AdCenter.reportAdEvent(YouZhiAdType.INTERSTITIAL_VIDEO, YouzhiAdStatus.SHOW_SUCCESS, new AdEventParameter(adId));

                    oppoAd.interstitialVideoAdIsReady = false;

                    AdLogger.log(AdCenter.getConfig().adName, "插屏视频  onAdShow");

                    // Marks on OppoAd that an interstitial video is now playing.
                    oppoAd.insertVideoIsPlayIng = true;
                }

                @Override
                public void onVideoPlayComplete() {
                    // 播放完成回调
                    oppoAd.isExitGameFullScreen = false;
                    // Starts the next load as soon as the video finishes, without waiting for the
                    // close callback.
                    loadVideoAd(); // 播完立即请求下一则
                }

                @Override
                public void onAdFailed(int code, String msg) {
                    // 带错误码的失败回调
                    adReady = false;
                    oppoAd.isExitGameFullScreen = false;
                    AdLogger.log(AdCenter.getConfig().adName, "插屏视频  onAdFailed   s:" + msg  + "    i:"   + code );

                    // 失败打点：带错误码与描述
                    AdCenter.reportAdEvent(YouZhiAdType.INTERSTITIAL_VIDEO, YouzhiAdStatus.REQUEST_FAIL, new AdEventParameter(adId,code,msg));
                    // Besides the event with code and message, a status without parameters is
                    // reported for the same failure.
                    AdCenter.reportAdStatus(YouZhiAdType.INTERSTITIAL_VIDEO, YouzhiAdStatus.AD_ID_REQUEST_FAIL);
                }
            });

            // 初始化完成后立即发起一次预加载请求
            interstitialAd.loadAd();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** 请求加载广告 */
    public final void loadVideoAd() {
        // interstitialAd stays null if the SDK constructor threw, so no load is attempted; the log
        // line is still written.
        if (interstitialAd != null) {
            interstitialAd.loadAd();
        }
        AdLogger.log(AdCenter.getConfig().adName, "请求加载视频广告");
    }


    public void showAd() {
        // Both conditions are needed: a holder whose ad was never created, or whose last load
        // failed, falls through to the retry path.
        if (interstitialAd != null && adReady ) {
            interstitialAd.showAd();
            AdLogger.log(AdCenter.getConfig().adName, "播放视频广告");
        } else {
            if (interstitialAd != null) {
                // Starts a fresh load so this holder may be ready on a later call, even though
                // this request is passed on.
                interstitialAd.loadAd();
            }
            // Retries through OppoAd with the next holder in the list, e.g. the holder at 0 passes 1.
            oppoAd.showInterstitialVideo(index + 1);
            // The request event is reported after the hand-off call returns, so it follows any
            // events the next holder reports.
            AdCenter.reportAdEvent(YouZhiAdType.INTERSTITIAL_VIDEO, YouzhiAdStatus.REQUEST, new AdEventParameter(adId));
        }
    }
}
