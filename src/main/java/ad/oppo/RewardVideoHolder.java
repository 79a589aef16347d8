/*
 * Wraps one OPPO rewarded video ad for one ad slot and reports the outcome to the game through the
 * listeners on OppoAd. The constructor creates the SDK ad and starts a load. showRewardAd plays
 * only when the SDK says the ad is ready. Otherwise it reloads and passes the request to OppoAd
 * with the next index. rewardPending connects a show to its result: onReward reports success and
 * clears it. A close or a failed load while it is still set reports failure. After a reward or
 * close, the next load is posted on the UI thread and runs two seconds later with a fetch timeout.
 */
package ad.oppo;

import android.app.Activity;
import android.os.Handler;

import com.heytap.msp.mobad.api.ad.RewardVideoAd;
import com.heytap.msp.mobad.api.listener.IRewardVideoAdListener;
import com.heytap.msp.mobad.api.params.RewardVideoAdParams;
import com.velsavex.ad.oppo.OppoAd;
import com.velsavex.configs.AdEventConfig;
import com.velsavex.configs.AdEventParameter;
import com.velsavex.configs.YouZhiAdType;
import com.velsavex.configs.YouzhiAdStatus;

import lib.ads.center.AdCenter;
import app.prefs.Prefs;
import ui.dialog.AdLogger;

/** OPPO Reward Video 持有者 */
public class RewardVideoHolder {
    /**
     * Passed to the SDK constructor and used to run the delayed reload on the UI thread.
     */
    public Activity activity = null;
    public RewardVideoAd rewardAd = null;
    public OppoAd oppoAd = null;
    /**
     * Set when a video is shown. While true, a failed load is reported to the game as having no
     * video and a close as unfinished. The close and reward callbacks clear it.
     */
    public boolean rewardPending = false;//激励广告，状态标记。
    public int index = 0;
    /**
     * Assigned in createRewardAd, not in the constructor; reported with every event and sent with
     * request errors.
     */
    public String adId = "";

    public RewardVideoHolder(Activity activity, OppoAd oppoAd, String adId, int index) {
        this.activity = activity;
        this.oppoAd = oppoAd;
        this.index = index;
        // Sets adId and starts the first load, so a holder is already loading once constructed.
        createRewardAd(adId);
    }


    /**
     * 创建激励广告
     * @param adId 广告位ID
     */
    public final RewardVideoAd createRewardAd(String adId) {
        this.adId = adId;
        // 监听激励视频广告各阶段
        rewardAd = new RewardVideoAd(activity, adId, new IRewardVideoAdListener() {
            // Play start counts as a successful show and reports the slot's request success
            // status.
            @Override public void onVideoPlayStart() {
                AdCenter.reportAdEvent(YouZhiAdType.REWARD_VIDEO, YouzhiAdStatus.SHOW_SUCCESS, new AdEventParameter(RewardVideoHolder.this.adId));
                AdCenter.reportAdStatus(YouZhiAdType.REWARD_VIDEO, YouzhiAdStatus.AD_ID_REQUEST_SUCCESS);
                AdLogger.log(AdCenter.getConfig().adName, "默认视频onVideoPlayStart");

            }

            @Override public void onVideoPlayComplete() {
                AdLogger.log(AdCenter.getConfig().adName, "默认视频onVideoPlayComplete");
            }

            // Tells the game there is no video whatever rewardPending is, and leaves the flag
            // unchanged.
            @Override public void onVideoPlayError(String msg) {
                oppoAd._iAdListeners.onFail("Video", "暂无视频广告");
                AdLogger.log(AdCenter.getConfig().adName, "默认视频onVideoPlayError   s:" + msg);
            }

            @Override public void onVideoPlayClose(long lastPlayTime) {
                // A close after onReward is no failure: onReward has already cleared rewardPending.
                if (rewardPending)
                    AdCenter.reportAdEvent(YouZhiAdType.REWARD_VIDEO, YouzhiAdStatus.REWARD_FAIL, new AdEventParameter(adId));
                // Every close stores its time under "splash_time", whether or not a reward was
                // given.
                Prefs.putLong("splash_time", System.currentTimeMillis());
                AdLogger.log(AdCenter.getConfig().adName, "默认视频onVideoPlayClose   l:" + lastPlayTime);
                if (rewardPending)
                    oppoAd._iAdListeners.onFail("Video", "视频未播放完成！");
                rewardPending = false;//无论播放成功或失败，都解除等待。
                // loadRewardAfterDelay creates a Handler with no Looper argument, which binds to
                // the calling thread's Looper, so it is posted to the UI thread, which has one.
                activity.runOnUiThread(new Runnable() {
                    @Override public void run() {
                        // 延迟预加载下一个广告
                        loadRewardAfterDelay();
                    }
                });
            }

            @Override public void onAdSuccess() {
                AdCenter.reportAdEvent(YouZhiAdType.REWARD_VIDEO, YouzhiAdStatus.REQUEST_SUCCESS, new AdEventParameter(adId));
                AdLogger.log(AdCenter.getConfig().adName, "请求视频广告成功.");
                // The ready time is recorded only with preloading on; the load success event is
                // reported either way.
                if (oppoAd.preLoadAd) {
                    oppoAd.defaultVideoIsReadyTime = AdCenter.currentTime();
                }
            }

            @Override public void onReward(Object... objects) {
                AdLogger.log(AdCenter.getConfig().adName, "默认视频onReward");
                // Cleared before the close callback arrives, so that close reports neither
                // REWARD_FAIL nor a failure to the game.
                rewardPending = false;
                AdCenter.reportAdEvent(YouZhiAdType.REWARD_VIDEO, YouzhiAdStatus.REWARD_SUCCESS, new AdEventParameter(adId));
                oppoAd._iAdListeners.onSuccess("Video");
                Prefs.putLong("splash_time", System.currentTimeMillis());
                activity.runOnUiThread(new Runnable() {
                    @Override public void run() {
                        // Schedules a delayed reload from the reward callback as well as from the
                        // close callback.
                        loadRewardAfterDelay();
                    }
                });
            }

            // Tells the game about the failure only while a show is pending; a failed background
            // load is only sent as an event with adId and message.
            @Override public void onAdFailed(String msg) {
                if (rewardPending)
                    oppoAd._iAdListeners.onFail("Video", "暂无视频广告");
                oppoAd._iAdListeners.onEvent(AdEventConfig.key.video_request_error, AdEventConfig.video_request_error + "adId=" + adId + "msg="+msg);
                AdLogger.log(AdCenter.getConfig().adName, "默认视频onAdFailed  s:" + msg);
            }

            // The coded overload reports REWARD_FAIL with code and message on every failure,
            // pending or not.
            @Override public void onAdFailed(int code, String msg) {
                if (rewardPending)
                    oppoAd._iAdListeners.onFail("Video", "暂无视频广告");
                AdCenter.reportAdEvent(YouZhiAdType.REWARD_VIDEO, YouzhiAdStatus.REWARD_FAIL, new AdEventParameter(adId,code, msg));
                AdLogger.log(AdCenter.getConfig().adName, "默认视频onAdFailed    i:" + code + "    s:" + msg);
            }

            @Override public void onAdClick(long showTime) {
                AdCenter.reportAdEvent(YouZhiAdType.REWARD_VIDEO, YouzhiAdStatus.CLICK, new AdEventParameter(adId));
                AdLogger.log(AdCenter.getConfig().adName, "默认视频onAdClick    l:" + showTime);
            }

            @Override public void onLandingPageOpen() {
                AdLogger.log(AdCenter.getConfig().adName, "默认视频onLandingPageOpen");
            }

            @Override public void onLandingPageClose() {
                AdLogger.log(AdCenter.getConfig().adName, "默认视频onLandingPageClose");
            }
        });

        // 发起广告加载请求
        rewardAd.loadAd();

        // The request event follows the load call; the returned object is the same instance now
        // stored in rewardAd.
        AdCenter.reportAdEvent(YouZhiAdType.REWARD_VIDEO, YouzhiAdStatus.REQUEST, new AdEventParameter(this.adId));
        return rewardAd;
    }


    /** 延迟加载下一次激励广告 */
    public final void loadRewardAfterDelay() {
        // Runs the load 2000 ms after this call on the thread whose Looper the new Handler uses.
        new Handler().postDelayed(new Runnable() {
            @Override public void run() {
                try {
                    AdCenter.reportAdEvent(YouZhiAdType.REWARD_VIDEO, YouzhiAdStatus.REQUEST, new AdEventParameter(adId));
                    // Fetch timeout is 3 * 1000 = 3000 ms, applied only to these delayed reloads,
                    // not to the first load or the one in showRewardAd.
                    final RewardVideoAdParams rewardVideoParams = new RewardVideoAdParams.Builder()
                            .setFetchTimeout(3 * 1000)
                            .build();
                    // Any exception from building params or loading is printed and dropped, so no
                    // retry is scheduled.
                    rewardAd.loadAd(rewardVideoParams);
                    AdLogger.log(AdCenter.getConfig().adName, "请求加载视频广告");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, 2000);
    }


    /** 显示激励广告（未就绪时重新加载并交给 OppoAd 处理） */
    public void showRewardAd() {
        // 校验广告是否已经真正拉取到可播放状态
        if (rewardAd.isReady()) {
            // Set before showAd so that callbacks fired during the show already see a pending
            // reward.
            rewardPending = true;
            rewardAd.showAd();
            AdLogger.log(AdCenter.getConfig().adName, "播放视频广告");
        } else {
            AdLogger.log(AdCenter.getConfig().adName, "播放视频失败");
            // 广告未就绪：触发一次加载请求
            AdCenter.reportAdEvent(YouZhiAdType.REWARD_VIDEO, YouzhiAdStatus.REQUEST, new AdEventParameter(adId));
            // Reload without params, so the SDK default timeout applies.
            rewardAd.loadAd();
            // The ad is not ready, so a new load is requested and OppoAd gets the next holder,
            // index + 1, e.g. 0 becomes 1.
            oppoAd.showRewardVideoAd(index + 1);
        }
    }

}
