/*
 * Connects a host game to a mobile ad SDK and a game-center SDK through the AdSdk interface. init
 * stores the activity context, starts the ad SDK, counts launches in Prefs and lays a full-screen
 * overlay with a bottom-aligned banner container over the activity. initNativeBanner and
 * initNativeInterstitial then build holder lists from AdCenter configuration arrays. The show
 * methods start at index 0 of those lists, and the splash paths step through the configured
 * placement ids on failure. Shared state lives in public fields and in the Prefs key
 * "splash_time", which init, doRestart and gameExit reset to pace back-to-game ads. init must run
 * before the other entry points, because most paths cast _app to Activity.
 */
package com.velsavex.ad.oppo;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import app.prefs.Prefs;
import ad.type.AdKind;
import ad.oppo.AdDispatcher;
import ad.oppo.AdDispatcher2;
import ad.oppo.BannerAdHolder;
import ad.oppo.InterstitialAd2;
import ad.oppo.InterstitialAdController;
import ad.oppo.InterstitialAdHolder;
import ad.oppo.InterstitialVideoAdHolder;
import ad.oppo.InterstitialVideoHolder;
import ad.oppo.OppoSplashAd;
import lib.ads.channel.oppo.R;
import ad.oppo.RewardVideoAdHolder;
import ad.oppo.RewardVideoHolder;
import lib.ads.api.AdCallback;
import lib.ads.api.AdInfo;
import lib.ads.api.AdListeners;
import lib.ads.api.AdParams;
import lib.ads.api.AdSdk;
import lib.ads.center.AdCenter;
import ui.dialog.AdLogger;
import ui.dialog.DensityUtil;

import com.heytap.msp.mobad.api.InitParams;
import com.heytap.msp.mobad.api.MobAdManager;
import com.heytap.msp.mobad.api.ad.BannerAd;
import com.heytap.msp.mobad.api.ad.LandSplashAd;
import com.heytap.msp.mobad.api.ad.RewardVideoAd;
import com.heytap.msp.mobad.api.ad.SplashAd;
import com.heytap.msp.mobad.api.listener.IInitListener;
import com.heytap.msp.mobad.api.listener.ISplashAdListener;
import com.heytap.msp.mobad.api.params.SplashAdParams;
import com.nearme.game.sdk.GameCenterSDK;
import com.nearme.game.sdk.callback.GameExitCallback;
import com.nearme.game.sdk.common.util.AppUtil;
import com.velsavex.configs.AdEventConfig;
import com.velsavex.configs.YouZhiAdType;
import com.velsavex.configs.YouzhiAdStatus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps all ad and game-center state in public fields, because the holders it builds receive this
 * instance and may read or update that state; _OoooAd and _OppoAd both point at the instance that
 * last ran init.
 */
public class OppoAd implements AdSdk {

    /**
     * Log tag used by gameExit and GameCenterExit, where the other methods use the configured ad
     * name instead.
     */
    public String name = "OppoAd";
    /**
     * Context passed to init; nearly every method casts it to Activity, so it must be the hosting
     * activity.
     */
    public Context _app = null;
    /**
     * Bottom-aligned child of rootContainer that every banner holder receives; hideBanner clears
     * it directly only when no config-driven banner list exists.
     */
    public RelativeLayout bannerContainer = null;
    /**
     * Full-screen RelativeLayout that init adds over the activity's content view, so ads draw
     * above the game.
     */
    public RelativeLayout rootContainer = null;

    public RewardVideoAd mRewardVideoAd = null;
    public BannerAd mBannerAd = null;
    /**
     * Receives event logs and ad errors; it is assigned in init, so methods that log through it
     * need init to have run.
     */
    public AdListeners _iAdListeners = null;
    /**
     * Ready timestamp in milliseconds (compared against AdCenter.getNowMillis) for the reward
     * video; a value below 1 means not ready, and checkAdIsOverdu then returns false.
     */
    public long defaultVideoIsReadyTime = 0;
    /**
     * Ready timestamp in milliseconds for the interstitial video, read by checkAdIsOverdu for
     * INSERTVIDEO.
     */
    public long interstitialVideoAdReadyTime = 0;
    /**
     * Age limit in seconds after which a loaded video counts as overdue; 600 means ten minutes.
     */
    public long adOverdueTime = 600;
    /**
     * Reset to 0 by init and raised by one for each counted native interstitial click in
     * countNativeIntersitialClick.
     */
    public int interstitialcount = 0;
    /**
     * Seconds that must pass after "splash_time" before doRestart shows a back-to-game ad; it
     * stays 0, which turns the feature off, when "back_game_ad_interval_time" is not configured.
     */
    public int splash_interval_time = 0;
    /**
     * When true, initBannerConfig preloads each banner entry as soon as it is built.
     */
    public boolean preLoadAd = true;
    public boolean videostate = true;

    public boolean rewardVideoLoadShow = false;//激励视频是否加载完成并且展示
    public boolean isBannerClose = false;
    public boolean bool = false;
    public boolean interstitialVideoAdIsReady = false;//全屏视频是否加载完成
    public boolean insertVideoLoadShow = false;//全屏频是否加载完成并且展示
    public boolean isExitGameFullScreen = false;//退出游戏时是否正在播放全屏视频
    public boolean insertVideoIsPlayIng = false;
    public boolean isShowInterstitial = false;//是否正在展示插屏
    public boolean isShowBanner = false;//是否正在展示Banner
    public boolean isHideBanner = false;//是否要隐藏Banner
    public static int nativeInterstitialConunt = 1;
    public static int nativeStyleLevel = 3;//原生插屏样式级别
    public static int default_layout;

    /**
     * Set to this in init; the delayed reward-video runnables pass it to each RewardVideoHolder.
     */
    public OppoAd _OppoAd = null;
    public String adSpare = "default";
    public static OppoAd _OoooAd;
    /**
     * Persisted launch count: init reads "game_open", adds one and writes it back, so a stored 4
     * becomes 5 on this launch.
     */
    public int game_open_index = 0;//游戏启动次数
    /**
     * Read from the "nmss" config in init and set to 0 if reading it throws; a value of 0 or -1
     * can reset requestInterstitialCount.
     */
    public int native_multi_storey_start = 0;
    public boolean is_multi_storey_start = false;
    public static boolean isShowClickNative = true;
    public InterstitialAdController curShowNativeBannerAdV3 = null;
    /**
     * One banner dispatcher per "banner_configs" entry, in config order, so list index i matches
     * config position i; the list is never cleared, so a second initBannerConfig call appends more
     * entries.
     */
    public List<AdDispatcher> bannerAdEntityList = new ArrayList<>();
    /**
     * One dispatcher per "interstitial_configs" entry in config order; entries with an unknown
     * type are still added, so indices stay aligned with the config.
     */
    public List<AdDispatcher2> interstialAdEntityList = new ArrayList<>();
    /**
     * Turns on the config-driven paths in showBanner, hideBanner, hideDefaultBanner and
     * initNativeInterstitial; when false, showBanner resolves sizes but shows nothing.
     */
    public boolean showAdByConfigs = true;//通过配置展示广告
    public int nativeBannerShowCount = 0;//原生广告Banner展示次数
    public int nativeIntersititialShowCount = 0;//原生插屏展示次数
    public int bannerAdFakeBtnShowCount = 0;//原生广告Banner假按钮点击机率展示次数
    public int intersititialAdFakeBtnShowCount = 0;//原生广告插屏假按钮点击机率展示次数
    public int nativeInterstitialAdCurStyleIndex = 0;//原生插屏当前展示的样式索引
    /**
     * Style array loaded from "native_interstitial_config" during initNativeInterstitial; it stays
     * null when the key is absent.
     */
    public JSONArray nativeInterstitialAdStyleConfig;//原生插屏样式配置

    /**
     * hideBanner(String) drops all pending messages on it and sets it to null.
     */
    public Handler _handler = null;
    /**
     * Created at most once, in gameinit, to delay game-center initialization; the null check there
     * stops a second call from scheduling a second init.
     */
    public Handler _gamehandler = null;//游戏中心初始化延迟
    /**
     * Location from the last showBanner call, used as the key into bannerLocationConfigs.
     */
    public String _location = null;
    /**
     * Fallback only until the first showBanner, which always overwrites it (80 when the location
     * config has no "st_banner_height").
     */
    public int location_banner_height = 180;//默认高度
    public int location_st_banner_width = 180;//默认宽度
    public String location_style = "default";//默认样式
    /**
     * Maps each "location" string in "native_banner_configs" to its config object; if a location
     * appears twice, the later entry wins.
     */
    public Map<String, JSONObject> bannerLocationConfigs = new HashMap<>();

    /**
     * Counts showInterstitial calls; values above zero that divide by a configured interval send
     * that call to a video or splash ad instead of an interstitial.
     */
    public int requestInterstitialCount = 0;//调用插屏的次数统计
    public int clickInterstitialCount = 0;//原生插屏点击次数
    /**
     * Millisecond timestamp of the last counted native interstitial click; it starts at 0, so the
     * first click always counts.
     */
    public long nativeIntersititialAdClickTime = 0;//原生插屏点击时间
    /**
     * True once game-center init has been started or scheduled to fire; it decides whether exit
     * goes through the game-center exit callback or kills the process directly.
     */
    public boolean isMoreGame = false;//游戏中心是否已初始化
    /**
     * Set to "out" when gameExit shows a video or splash ad, and cleared to "" by the splash
     * listeners' onAdShow().
     */
    public String full_first_ad = "";//上次展示广告的类型

    /**
     * Null until initInterstitialVideo runs; showInterstitialVideo then does nothing beyond
     * reporting the request.
     */
    public List<InterstitialVideoHolder> interstitialVideoList = null;
    /**
     * Privacy dialog returned by builder.show(); the agree button dismisses it through this field.
     */
    public AlertDialog alertd = null;
    /**
     * Null until initRewardVideo runs; holders join it only after the configured polling delay.
     */
    public List<RewardVideoHolder> rewardVideoList = null;

    /**
     * Permissions found ungranted in requestPermissions; nothing removes entries, so they build up
     * across calls.
     */
    public List<String> mNeedRequestPMSList = new ArrayList<String>();
    /**
     * Request code passed to ActivityCompat.requestPermissions; the activity's permission result
     * callback receives the same code.
     */
    public final int REQUEST_PERMISSIONS_CODE = 100; // 请求码

    /**
     * The lifecycle hooks up to doResume do no work here; only doRestart reacts to the app coming
     * back.
     */
    @Override
    public void doAttachBaseContext(Context base) {

    }

    @Override
    public void doOnConfigurationChanged(Configuration newConfig) {

    }

    @Override
    public void doApplication(Context app) {
    }

    @Override
    public void doOnLowMemory() {

    }

    @Override
    public void doOnTerminate() {

    }

    @Override
    public void doOnTrimMemory() {

    }

    @Override
    public void doStart() {

    }

    @Override
    public void doStop() {

    }

    @Override
    public void doDestroy() {

    }

    @Override
    public void doPause() {

    }


    @Override
    public void doResume() {

    }


    /**
     * Shows a back-to-game ad when the app returns, if at least splash_interval_time seconds have
     * passed since "splash_time" or if AdCenter.forceSplash is set. Example: interval 30 and last
     * stamp 45 s ago gives 45 >= 30, so an ad shows; 20 s ago shows nothing.
     */
    @Override
    public void doRestart() {
        //切换回游戏需要弹的广告  开屏 插屏 视频
        Long splash_time = Prefs.getLong("splash_time");
        // A failed config read leaves splash_interval_time at its previous value instead of
        // aborting the return-to-game check.
        try {
            if (AdCenter.hasConfig("back_game_ad_interval_time")) {
                splash_interval_time = AdCenter.getConfigInt("back_game_ad_interval_time");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        AdLogger.log(AdCenter.getAdConfig().adName, "doRestart:interval_time:" + ((System.currentTimeMillis() - splash_time) / 1000) + " #isSplash: " + (splash_interval_time > 0));
        //间隔时间大于config的时间才展示  config没配置就是不需要展示
        if ((splash_interval_time > 0 && (System.currentTimeMillis() - splash_time) / 1000 >= splash_interval_time) || AdCenter.forceSplash) {
            // Stamping the time before the ad shows makes the next return measure its interval
            // from now, and clearing forceSplash makes a forced splash fire only once.
            Prefs.putLong("splash_time", System.currentTimeMillis());
            AdCenter.forceSplash = false;
            //调起开屏
            OppoAd oppoAd = this;
            ((Activity) _app).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Picks the ad type when the task runs: "splash" (also the default when
                    // "back_game_ad" is missing) or "interstitial_video"; any other value shows
                    // nothing.
                    Runnable backTask = new Runnable() {
                        public void run() {
                            String back_game_ad_type = "splash";
                            if (AdCenter.hasConfig("back_game_ad")) {
                                back_game_ad_type = AdCenter.getConfigString("back_game_ad");
                            }
                            AdLogger.log(AdCenter.getAdConfig().adName, "back_game_ad_type: " + back_game_ad_type);
                            if(back_game_ad_type.equals("splash")){
                                // A portrait orientation uses SplashAd; any other orientation uses
                                // LandSplashAd.
                                if(AdCenter.getOrientation(_app) == Configuration.ORIENTATION_PORTRAIT){
                                    oppoAd.portraitSplashAd(0);
                                }else{
                                    oppoAd.landscapeSplashAd(0);
                                }
                            }else if (back_game_ad_type.equals("interstitial_video")){
                                showFullScreenVideo();
                            }
                        }
                    };
                    // This Handler is created inside runOnUiThread, so it binds to the main looper
                    // and the task runs on the UI thread about 10 ms later.
                    new Handler().postDelayed(backTask, 10);
                }
            });
        }

    }

    @Override
    public void doNewIntent(Intent intent) {

    }

    public void login() {


    }

    public void loginOut() {


    }

    public void share() {
    }

    /**
     * If no app handles the URI, the ActivityNotFoundException is only printed.
     */
    @Override
    public void gotoMiniGameIntent() {
        Uri uri = Uri.parse("hap://game/com.example.minigame.nearme.gamecenter");
        Intent i = new Intent(Intent.ACTION_VIEW, uri);
        try {
            _app.startActivity(i);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void gotoYSIntent() {
        Uri uri = Uri.parse("market://details?id=" + "com.example.game.nearme.gamecenter");
        Intent i = new Intent(Intent.ACTION_VIEW, uri);
        try {
            _app.startActivity(i);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    //-----------------------------------------------引入广告所需要的必要接口------------------------------------------------

    @Override
    public void init(Context c, AdInfo adInfo, AdListeners iAdListeners, AdParams adParams, AdCallback adCallback) {
        // Entry point that must run before every show method: it stores the context, builds the
        // overlay views and schedules the permission request.
        AdLogger.log(AdCenter.getAdConfig().adName, ">>>init:初始化oppoad");
        _app = c;

        // Runs before the layout is built so the ad SDK can start loading while the rest of init
        // proceeds.
        initAdSdk();
        _OppoAd = this;
        _OoooAd = this;
        // A new init starts the click-based interstitial count from zero.
        interstitialcount = 0;
        _iAdListeners = iAdListeners;

        game_open_index = Prefs.getInt("game_open");
        ++game_open_index;
        Prefs.putInt("game_open", game_open_index);

        // Stamping "splash_time" at launch makes the first doRestart wait a full interval before a
        // back-to-game ad.
        Prefs.putLong("splash_time", System.currentTimeMillis());

        rootContainer = new RelativeLayout(_app);
        bannerContainer = new RelativeLayout(_app);

        // FILL_PARENT is the older name for MATCH_PARENT; addContentView places the overlay above
        // the existing content instead of replacing it.
        RelativeLayout.LayoutParams fp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
        ((Activity) _app).addContentView(rootContainer, fp);

        RelativeLayout.LayoutParams fpl = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Anchors the banner container to the bottom edge of the overlay; its size wraps its
        // content.
        fpl.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        bannerContainer.setLayoutParams(fpl);
        rootContainer.addView(bannerContainer);

        // Tracks a "home" event once per init; a tracking failure is printed and does not stop
        // init.
        try {
            Map map = new HashMap();
            map.put("index", 1);
            AdCenter.trackEvent("home", map);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Reads "nmss"; a missing key keeps the previous value, and a failing read sets it to 0.
        try {
            if (AdCenter.hasConfig("nmss")) {
                native_multi_storey_start = AdCenter.getConfigInt("nmss");
            }
        } catch (Exception e) {
            native_multi_storey_start = 0;
            e.printStackTrace();
        }
        // When the feature is off (0 or -1) but the multi-storey flag is set, the interstitial
        // request count and the flag are reset so the rotation in showInterstitial starts over.
        if ((native_multi_storey_start == -1 || native_multi_storey_start == 0) && is_multi_storey_start) {
            requestInterstitialCount = 0;
            is_multi_storey_start = false;
        }

        // 大于 Android 6.0以上进行权限申请
        checkRequestPermissions();
    }

    /**
     * Guarded by the AdCenter.sdkInitialized flag. The ad SDK sets it only on success, so a
     * failed init is retried on the next call.
     */
    private void initAdSdk() {
        // Skipped once the SDK has reported success; without a success flag each call starts a new
        // init attempt.
        if (!AdCenter.sdkInitialized) {
            // Debug output of the ad SDK is turned off.
            InitParams initParams = new InitParams.Builder().setDebug(false).build();

            // Uses the "ad_app_id" config value as the SDK app id; the listener runs when
            // initialization finishes.
            MobAdManager.getInstance().init(_app, AdCenter.getConfigString("ad_app_id"), initParams, new IInitListener() {
                @Override
                public void onSuccess() {
                    AdCenter.sdkInitialized = true;
                    AdLogger.log(AdCenter.getAdConfig().adName, ">>>>广告SDK重新初始化成功 ");
                }

                @Override
                public void onFailed(final String msg) {
                    // Reports the SDK's failure message through a tracking event before logging
                    // it.
                    Map map = new HashMap();
                    map.put("erro_msg", msg);
                    AdCenter.trackEvent("init_ad_sdk_erro", map);
                    AdLogger.log(AdCenter.getAdConfig().adName, ">>>>广告SDK初始化失败 ：" + msg);
                }
            });
        }
    }

    /**
     * Starts the game center, loads the native interstitial style array, then builds interstitial
     * entries if config mode is on; one try covers all three, so an exception in an earlier step
     * skips the later ones.
     */
    @Override
    public void initNativeInterstitial() {
        try {
            //初始化游戏中心
            gameinit();
            if (AdCenter.hasConfig("native_interstitial_config")) {
                nativeInterstitialAdStyleConfig = AdCenter.getConfigArray("native_interstitial_config");
            }
            if (showAdByConfigs) {
                initIntersitialAdConfig();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the banner list, the location map, and the reward-video and interstitial-video lists
     * in that order; because one try covers all four, an exception in an early step leaves the
     * later lists unbuilt (null for the video lists).
     */
    @Override
    public void initNativeBanner() {
        try {
            initBannerConfig();
            initArrayJsonObject();
            initRewardVideo();
            initInterstitialVideo();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Creates one AdDispatcher2 per config entry and fills only the holder field that matches its
     * "type" (native, default, interstitial_video, reward_video or splash), passing the entry's
     * "id" and its index.
     */
    public void initIntersitialAdConfig() {
        try {
            //插屏
            JSONArray interstitial_configs = AdCenter.getConfigArray("interstitial_configs");
            AdLogger.log(AdCenter.getAdConfig().adName, "initIntersitialAdConfig ");
            if (interstitial_configs != null) {
                AdLogger.log(AdCenter.getAdConfig().adName, "intersitial_configs >>>" + interstitial_configs.toString());
                for (int i = 0; i < interstitial_configs.length(); i++) {
                    AdDispatcher2 adEntity = new AdDispatcher2(this);
                    // getJSONObject and getString throw if an entry is not an object or lacks
                    // "type" or "id"; the loop then stops, entries already added remain, and no
                    // preload runs.
                    JSONObject config = interstitial_configs.getJSONObject(i);
                    String type = config.getString("type");
                    if (type.equals("native")) {
                        adEntity.nativeInterstitialAd = new InterstitialAd2(this, (Activity) this._app, config.getString("id"), i);
                    } else if (type.equals("default")) {
                        adEntity.interstitialAd = new InterstitialAdHolder((Activity) this._app, this, config.getString("id"), i);
                    } else if (type.equals("interstitial_video")) {
                        adEntity.interstitialVideoAd = new InterstitialVideoAdHolder((Activity) this._app, this, config.getString("id"), i);
                    } else if (type.equals("reward_video")) {
                        adEntity.rewardVideoAd = new RewardVideoAdHolder((Activity) this._app, this, config.getString("id"), i);
                    } else if (type.equals("splash")) {
                        adEntity.splashAd = new OppoSplashAd((Activity) this._app, this, config.getString("id"), i);
                    }
                    this.interstialAdEntityList.add(adEntity);
                }
                // Only entry 0 is preloaded at setup; the others load when a dispatcher reaches
                // them.
                preLoadInterstialAdByConfigs(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds one AdDispatcher per "banner_configs" entry, using a native controller for type
     * "native" and a default holder for "default", both drawing into bannerContainer; other types
     * add an empty dispatcher.
     */
    public void initBannerConfig() {
        try {
            //Banner
            JSONArray banner_configs = AdCenter.getConfigArray("banner_configs");
            AdLogger.log(AdCenter.getAdConfig().adName, "initBannerConfig ");
            if (banner_configs != null) {
                AdLogger.log(AdCenter.getAdConfig().adName, "banner_configs >>>" + banner_configs.toString());
                for (int i = 0; i < banner_configs.length(); i++) {
                    AdDispatcher adEntity = new AdDispatcher(this);
                    JSONObject config = banner_configs.getJSONObject(i);
                    String type = config.getString("type");
                    if (type.equals("native")) {
                        adEntity.nativeBanner = new InterstitialAdController(this, (Activity) _app, bannerContainer, config.getString("id"), i);
                    } else if (type.equals("default")) {
                        adEntity.defaultBanner = new BannerAdHolder((Activity) _app, this, bannerContainer, config.getString("id"), i);
                    }
                    if (preLoadAd) {
                        adEntity.preLoadAd();
                    }
                    this.bannerAdEntityList.add(adEntity);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();

        }

    }

    /**
     * Fills bannerLocationConfigs so showBanner can look up sizes and style by location; entries
     * lacking "location" throw and stop the loop.
     */
    public void initArrayJsonObject() {
        try {
            JSONArray bannerConfigList = AdCenter.getConfigArray("native_banner_configs");
            if (bannerConfigList != null) {
                for (int i = 0; i < bannerConfigList.length(); i++) {
                    JSONObject location_config = (JSONObject) bannerConfigList.get(i);
                    bannerLocationConfigs.put(location_config.getString("location"), location_config);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Replaces rewardVideoList with an empty list and schedules one RewardVideoHolder per config
     * id, each created after "polling_interval_time" milliseconds. All entries share that delay,
     * so the list stays empty until it passes, and a showRewardVideoAd call in that window reports
     * that no video is available.
     */
    public void initRewardVideo() {
        try {
            rewardVideoList = new ArrayList<RewardVideoHolder>();
            final JSONArray configs = AdCenter.getConfigArray("reward_video_configs");
            if (configs != null) {
                for (int i = 0; i < configs.length(); i++) {
                    //延迟执行，再添加到集合中
                    final int index = i;
                    // new Handler() binds to the calling thread's looper, so this must be called
                    // from a thread that has one, such as the UI thread.
                    new Handler().postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            try {
                                AdLogger.log(AdCenter.getAdConfig().adName, "激励视频 :" + (String) configs.get(index));
                                RewardVideoHolder rewardVideo = new RewardVideoHolder((Activity) _app, _OppoAd, (String) configs.get(index), index);
                                rewardVideoList.add(rewardVideo);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                    }, AdCenter.getConfigInt("polling_interval_time"));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Unlike the reward videos, interstitial video holders are created at once, one per config id,
     * with the config index as their position.
     */
    public void initInterstitialVideo() {
        try {
            interstitialVideoList = new ArrayList<InterstitialVideoHolder>();
            JSONArray videoConfigs = AdCenter.getConfigArray("interstitial_video_configs");
            if (videoConfigs != null) {
                for (int i = 0; i < videoConfigs.length(); i++) {
                    AdLogger.log(AdCenter.getAdConfig().adName, "全屏视频 :" + (String) videoConfigs.get(i));
                    InterstitialVideoHolder interstitialVideoHolder = new InterstitialVideoHolder((Activity) _app, this, (String) videoConfigs.get(i), i);
                    this.interstitialVideoList.add(interstitialVideoHolder);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void showPrivacyAgreement() {
        showPrivacyDialog();
    }

    /**
     * Reads "location" from the JSON, resolves banner height, width and style for it, then shows
     * banner entry 0 unless it is suppressed while an interstitial is visible. Missing keys fall
     * back to height 80, setDefaultWidth, and style "default".
     */
    @Override
    public void showBanner(String jsonData) {
        AdLogger.log(AdCenter.getAdConfig().adName, ">>>showBanner jsonData=" + jsonData);
        isHideBanner = false;
        try {
            JSONObject jsonObject = new JSONObject(jsonData);
            _location = jsonObject.getString("location");

            // A location with no config entry takes the same defaults as missing keys: style
            // "default", default width and height 80.
            if (bannerLocationConfigs != null && !bannerLocationConfigs.isEmpty() && bannerLocationConfigs.containsKey(_location)) {
                JSONObject location_config = bannerLocationConfigs.get(_location);
                if (location_config.has("st_banner_height")) {
                    location_banner_height = location_config.getInt("st_banner_height");
                } else {
                    location_banner_height = 80;
                }
                if (location_config.has("st_banner_width")) {
                    location_st_banner_width = location_config.getInt("st_banner_width");
                } else {
                    setDefaultWidth();
                }
                if (location_config.has("style")) {
                    location_style = location_config.getString("style");
                } else {
                    location_style = "default";
                }
            } else {
                location_style = "default";
                setDefaultWidth();
                location_banner_height = 80;
            }
            // The banner is hidden instead of shown only when "interstitial_show_hidden_banner" is
            // configured true and an interstitial is currently showing.
            if (showAdByConfigs) {
                // 展示插屏时隐藏Banner /服务器开关
                if (!(AdCenter.hasConfig("interstitial_show_hidden_banner") && AdCenter.getConfigBoolean("interstitial_show_hidden_banner")) || !isShowInterstitial) {
                    //展示Banner 上报 AD_ID_REQUEST
                    AdCenter.reportAdStatus(YouZhiAdType.BANNER, YouzhiAdStatus.AD_ID_REQUEST);
                    showBannerByConfigs(0);
                } else {
                    hideBanner();
                }
            }
        } catch (Exception e) {
            // Any parse error, including a missing "location" key, still shows entry 0 with
            // whatever size values were left from earlier calls, and it does so without the
            // showAdByConfigs check.
            showBannerByConfigs(0);
            AdLogger.log(AdCenter.getAdConfig().adName, "Native: showBan >>>> ==========::::" + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Marks the banner hidden and not shown before anything else, so other code checking these
     * flags sees the hidden state even if removal fails.
     */
    @Override
    public void hideBanner(String location) {
        try {
            isHideBanner = true;
            isShowBanner = false;
            AdLogger.log(AdCenter.getAdConfig().adName, "hideBanner >>>> location11111=" + location);
            // Stops any banner work queued on _handler and drops the handler, so nothing posted
            // earlier can show a banner after this hide.
            if (_handler != null) {
                _handler.removeCallbacks(null);
                _handler.removeCallbacksAndMessages(null);
                _handler = null;
            }
            hideBanner();
        } catch (Exception e) {
            e.printStackTrace();
        }
        AdLogger.log(AdCenter.getAdConfig().adName, "JS: 隐藏Banner广告 >>>> location222222=" + location);
    }

    /**
     * Runs on the UI thread; in config mode each dispatcher hides its own ad, otherwise the
     * container's views are removed and it is made invisible.
     */
    public void hideBanner() {
        try {
            ((Activity) this._app).runOnUiThread(new Runnable() {
                public void run() {
                    if (showAdByConfigs && !bannerAdEntityList.isEmpty()) {
                        for (int i = 0; i < bannerAdEntityList.size(); i++) {
                            bannerAdEntityList.get(i).hideAd();
                        }
                    } else {
                        if (bannerContainer != null && bannerContainer.getChildCount() > 0) {
                            bannerContainer.removeAllViews();
                            bannerContainer.setVisibility(View.INVISIBLE);
                        }
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Rotates requests between ad types by call count. Example: with
     * "interstitial_video_show_interval" 3 and no other intervals, calls with count 0, 1 and 2
     * show interstitials, count 3 shows a full-screen video, and counts 4 and 5 show interstitials
     * again. Checks run video, reward, then splash, so with intervals 2 and 3 a count of 6 shows
     * the video.
     */
    @Override
    public void showInterstitial() {
        AdLogger.log(AdCenter.getAdConfig().adName, "===============showInterstitial===============");

        // Retries SDK initialization on every interstitial request in case the first attempt
        // failed.
        initAdSdk();
        if (requestInterstitialCount > 0 && AdCenter.hasConfig("interstitial_video_show_interval") && AdCenter.getConfigInt("interstitial_video_show_interval") > 0) {
            int jiange = AdCenter.getConfigInt("interstitial_video_show_interval");
            if (requestInterstitialCount % jiange == 0) {//间隔几次展示一次
                AdLogger.log(AdCenter.getAdConfig().adName, "调用插屏间隔：" + jiange + "次展示插屏视频广告！");
                showFullScreenVideo();
                // Every branch raises the count before returning, so each call moves the rotation
                // forward by exactly one.
                requestInterstitialCount++;
                return;
            }
        }
        if (requestInterstitialCount > 0 && AdCenter.hasConfig("reward_video_show_interval") && AdCenter.getConfigInt("reward_video_show_interval") > 0) {
            int jiange = AdCenter.getConfigInt("reward_video_show_interval");
            if (requestInterstitialCount % jiange == 0) {//间隔几次展示一次
                AdLogger.log(AdCenter.getAdConfig().adName, "调用插屏间隔：" + jiange + "次展示激励视频广告！");
                showVideo();
                requestInterstitialCount++;
                return;
            }
        }
        if (requestInterstitialCount > 0 && AdCenter.hasConfig("splash_show_interval") && AdCenter.getConfigInt("splash_show_interval") > 0) {
            int jiange = AdCenter.getConfigInt("splash_show_interval");
            if (requestInterstitialCount % jiange == 0) {//间隔几次展示一次
                AdLogger.log(AdCenter.getAdConfig().adName, "调用插屏间隔：" + jiange + "次展示开屏广告！");
                if(AdCenter.getOrientation(_app) == Configuration.ORIENTATION_PORTRAIT){
                    portraitSplashAd(0);
                }else{
                    landscapeSplashAd(0);
                }
                requestInterstitialCount++;
                return;
            }
        }

        // The count 0 always reaches this plain interstitial path, because every interval check
        // requires a count above zero.
        requestInterstitialCount++;
        //插屏请求  上报 AD_ID_REQUEST
        AdCenter.reportAdStatus(YouZhiAdType.INTERSTITIAL, YouzhiAdStatus.AD_ID_REQUEST);
        showInterstialAdByConfigs(0);
    }

    /**
     * Shows the dispatcher at index; an index past the end, or an empty list, triggers a preload
     * of entry 0 and reports a request failure instead.
     */
    public void showInterstialAdByConfigs(final int index) {
        AdLogger.log(AdCenter.getAdConfig().adName, "showintersitialAdByConfigs #index= " + index + " #index < interstialAdEntityList.size()=" + (index < interstialAdEntityList.size()));
        if (!interstialAdEntityList.isEmpty() && index < interstialAdEntityList.size()) {
            this.interstialAdEntityList.get(index).show();
        } else {
            preLoadInterstialAdByConfigs(0);
            AdCenter.reportAdStatus(YouZhiAdType.INTERSTITIAL, YouzhiAdStatus.AD_ID_REQUEST_FAIL);
        }
    }

    /**
     * Reports the reward-video request, then shows the first reward-video holder.
     */
    @Override
    public void showVideo() {
        //激励视频 上报 AD_ID_REQUEST
        AdCenter.reportAdStatus(YouZhiAdType.REWARD_VIDEO, YouzhiAdStatus.AD_ID_REQUEST);
        showRewardVideoAd(0);
    }

    /**
     * Only logs the request; no native icon is shown.
     */
    @Override
    public void showNativeIcon(String jsonData) {
        AdLogger.log(AdCenter.getAdConfig().adName, "showNativeIcon>>>>>>>>>>" + jsonData);
    }

    /**
     * Shows the first interstitial video; any exception from that call is printed and swallowed.
     */
    @Override
    public void showFullScreenVideo() {
        AdLogger.log(AdCenter.getAdConfig().adName, ">>>>showFullScreenVideo");
        try {
            showInterstitialVideo(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs the exit flow: the game-center exit when "game_center_out" is true, then the ad chosen
     * by "exit_ad" (1 full-screen video, 2 interstitial, 3 splash, 4 reward video; other values
     * show nothing). The game-center exit does not stop the exit ad from being requested.
     */
    @Override
    public void gameExit() {
        // 退出sdk并杀死进程
        AdLogger.log(AdCenter.getAdConfig().adName, ">>>>:点击游戏退出");
        _iAdListeners.logEvent(AdEventConfig.key.game_exit_show, AdEventConfig.game_exit_show);
        try {

            if (AdCenter.hasConfig("game_center_out") && AdCenter.getConfigBoolean("game_center_out")) {
                initOppoAndExit();
            }

            if (!AdCenter.isConfigEmpty("exit_ad")) {
                // Stamping the time here keeps doRestart from showing a back-to-game ad right
                // after an exit ad.
                Prefs.putLong("splash_time", System.currentTimeMillis());
                int exit_ad = AdCenter.getConfigInt("exit_ad");
                switch (exit_ad) {
                    case 1:
                        // 游戏退出强弹全屏广告
                        AdLogger.log(name, ">>>>:退出游戏强弹视频");
                        full_first_ad = "out";
                        showInterstitialVideo(0);
                        break;
                    case 2:
                        // 游戏退出强弹插屏广告
                        AdLogger.log(name, ">>>>:退出游戏强弹插屏");
                        // Unlike cases 1 and 3, the interstitial case leaves full_first_ad
                        // unchanged.
                        showInterstialAdByConfigs(0);
                        break;
                    case 3:
                        AdLogger.log(name, ">>>>:退出游戏强弹开屏");
                        full_first_ad = "out";
                        if(AdCenter.getOrientation(_app) == Configuration.ORIENTATION_PORTRAIT){
                            portraitSplashAd(0);
                        }else{
                            landscapeSplashAd(0);
                        }
                        break;
                    case 4:
                        // 游戏退出强弹激励视频
                        AdLogger.log(name, ">>>>:退出游戏强弹激励视频");
                        showVideo();
                        break;
                }
            }
            // Blocks the calling thread for one second after requesting the exit ad.
            Thread.sleep(1000);
        } catch (Exception e) {
            e.printStackTrace();
            // Only an exception reaches the direct game-center exit here; a normal run ends after
            // the sleep.
            GameCenterExit();
        }
    }

    /**
     * Returns true when the ready time for REWARDVIDEO or INSERTVIDEO is more than adOverdueTime
     * seconds old. Example: ready 700 s ago with the limit 600 gives true; exactly 600 gives
     * false, because the test is strictly greater. Other kinds, and a ready time below 1, give
     * false.
     */
    public boolean checkAdIsOverdu(AdKind adKind) {


        long temp_time = 0;
        switch (adKind) {
            case REWARDVIDEO:

                temp_time = defaultVideoIsReadyTime;
                break;

            case INSERTVIDEO:
                temp_time = interstitialVideoAdReadyTime;
                break;
        }
        if (temp_time < 1) {
            return false;
        }
        AdLogger.log(AdCenter.getAdConfig().adName, "间隔时间>>>>>>>>>>" + getNowTimeInterval(temp_time));
        if (getNowTimeInterval(temp_time) > adOverdueTime) {
            return true;
        }
        return false;
    }

    /**
     * Asks every banner dispatcher to hide its native banner, whatever the state of
     * showAdByConfigs, on the calling thread.
     */
    public void hideNativeBanner() {
        try {

            for (int i = 0; i < bannerAdEntityList.size(); i++) {
                bannerAdEntityList.get(i).hideNativeBanner();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * In config mode each dispatcher hides its default banner; otherwise the shared container is
     * made invisible on the UI thread, with its views left in place.
     */
    public void hideDefaultBanner() {
        try {
            if (showAdByConfigs) {
                for (int i = 0; i < bannerAdEntityList.size(); ++i) {
                    bannerAdEntityList.get(i).hideDefaultBanner();
                }
            } else {
                ((Activity) _app).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (bannerContainer != null) {
                            bannerContainer.setVisibility(View.INVISIBLE);
                        }
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Float icon show and hide are no-ops.
     */
    @Override
    public void showFloatIcon(int x, int y) {

    }

    @Override
    public void hideFloatIcon() {

    }

    /**
     * Opens the game-center page only after game-center init has been started; before that the
     * call only logs.
     */
    @Override
    public void showNativeMoreGame() {
        AdLogger.log(AdCenter.getAdConfig().adName, "isMoreGame 》》》》" + isMoreGame);
        if (isMoreGame) {
            GameCenterSDK.getInstance().jumpLeisureSubject();
            AdLogger.log(AdCenter.getAdConfig().adName, "Native: showMoreGame >>>> 调用原生更多游戏");
        }
    }

    //-------------------------------------------游戏中心-------------------------------------------

    private void initOppoAndExit() {
        // Exits through the game center; if it is not initialized yet, it is initialized on the UI
        // thread and the exit follows one second later.
        AdLogger.log(AdCenter.getAdConfig().adName, "initOppoAndExit >>>>" + AdCenter.sdkInitialized);
        // 游戏中心 - 初始化sdk
        if (isMoreGame) {
            // Already initialized, so the exit callback path can run at once.
            GameCenterExit();
        } else {
            ((Activity) _app).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The flag is set before init so the delayed GameCenterExit takes the callback
                    // path instead of killing the process.
                    isMoreGame = true;
                    GameCenterSDK.init(AdCenter.getConfigString("ad_app_secret"), _app);
                    new Handler().postDelayed(new Runnable() {
                        @Override

                        public void run() {
                            // 游戏中心 - 退出sdk
                            AdLogger.log(AdCenter.getAdConfig().adName, "delay exit game >>>>");
                            GameCenterExit();
                        }
                    }, 1000);

                }
            });
        }

    }

    /**
     * Initializes the game center on the UI thread. With no "game_center_init" key it starts at
     * once; a value of 1 or more delays it that many seconds (3 becomes 3000 ms); a value below 1
     * never initializes it.
     */
    private void gameinit() {
        ((Activity) _app).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // 游戏中心 - 初始化sdk
                AdLogger.log(AdCenter.getAdConfig().adName, "GameCenterSDK gameinit >>>>");

                if (AdCenter.hasConfig("game_center_init")) {
                    final int game_center_init = AdCenter.getConfigInt("game_center_init");
                    // The null check means a repeated call neither reschedules nor resets the
                    // pending delay.
                    if (game_center_init >= 1 && _gamehandler == null) {
                        AdLogger.log(AdCenter.getAdConfig().adName, "GameCenterSDK init _gamehandler");
                        // Created on the UI thread, so handleMessage runs on the main looper when
                        // the delay ends.
                        _gamehandler = new Handler() {
                            @Override
                            public void handleMessage(Message msg) {

                                super.handleMessage(msg);
                                AdLogger.log(AdCenter.getAdConfig().adName, "GameCenterSDK init");
                                isMoreGame = true;
                                GameCenterSDK.init(AdCenter.getConfigString("ad_app_secret"), _app);
                            }
                        };
                        _gamehandler.sendEmptyMessageDelayed(0, game_center_init * 1000);
                    }
                } else {
                    isMoreGame = true;
                    GameCenterSDK.init(AdCenter.getConfigString("ad_app_secret"), _app);
                }
            }
        });
    }

    /**
     * Uses the game center exit callback only when the game center is initialized (isMoreGame);
     * otherwise it kills the process directly.
     */
    private void GameCenterExit() {
        if (isMoreGame) {
            AdLogger.log(name, ">>>>:GameCenterExit");
            GameCenterSDK.getInstance().onExit((Activity) _app, new GameExitCallback() {
                @Override
                public void exitGame() {
                    // 调用AppUtil.exitGameProcess()杀死进程
                    AdLogger.log(name, ">>>>:杀死进程退出游戏");
                    // Logs the exit confirmation before the process is ended.
                    _iAdListeners.logEvent(AdEventConfig.key.game_exit_click, AdEventConfig.game_exit_click);
                    AppUtil.exitGameProcess(_app);
                    try {
                        Thread.sleep(1000);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } else {
            //直接杀死进程
            AppUtil.exitGameProcess(_app);
        }
    }

    //-------------------------------------------核心广告方式-------------------------------------------
    public void showBannerByConfigs(final int index) {
        // Shows the banner dispatcher at index using the size and style that showBanner resolved;
        // an out-of-range index only reports a request failure, with no fallback to another ad
        // type.
        AdLogger.log(AdCenter.getAdConfig().adName, "showBannerByConfigs index= " + index + " #index < bannerAdEntityList.size()=" + (index < bannerAdEntityList.size()) + " #height=" + location_banner_height + " #width" + location_st_banner_width);
        if (!bannerAdEntityList.isEmpty() && index < bannerAdEntityList.size()) {
            bannerAdEntityList.get(index).showBanner();
        } else {
            AdCenter.reportAdStatus(YouZhiAdType.BANNER, YouzhiAdStatus.AD_ID_REQUEST_FAIL);
        }
    }

    /**
     * 预加载插屏广告
     *
     * @param index 插屏配置索引
     */
    public void preLoadInterstialAdByConfigs(final int index) {
        AdLogger.log(AdCenter.getAdConfig().adName, "preLoadIntersitialAdByConfigs #index= " + index + " #index < interstialAdEntityList.size()=" + (index < interstialAdEntityList.size()));
        // An empty list or an index past the end only logs, so a missing interstitial config never
        // throws here.
        if (!interstialAdEntityList.isEmpty() && index < interstialAdEntityList.size()) {
            this.interstialAdEntityList.get(index).preload();
        } else {
            AdLogger.log(AdCenter.getAdConfig().adName, "preLoadIntersitialAdByConfigs erro #index=" + index);
        }
    }

    //Banner默认宽度
    private void setDefaultWidth() {
        // Only an orientation value of 0 gets a fixed 320; anything else gets MATCH_PARENT.
        location_st_banner_width = AdCenter.getOrientation(_app) == 0 ? 320 : ViewGroup.LayoutParams.MATCH_PARENT;
    }

    //竖屏开屏，失败时依次尝试下一个广告位
    private void portraitSplashAd(final int index) {
        // Any exception in this method, including a non-string id, is swallowed with no fallback
        // ad.
        try {
            // When the ids run out or were never configured, falls back to interstitial entry 0
            // and logs a no-data event. Example: with two ids, failures at index 0 and 1 lead to
            // index 2, which is past the end, so an interstitial shows.
            JSONArray splash_pos_id = AdCenter.getConfigArray("splash_pos_id");
            if (splash_pos_id == null || splash_pos_id.length() <= index) {
                showInterstialAdByConfigs(0);
                _iAdListeners.logEvent(AdEventConfig.key.jiesuo_splash_no_data, AdEventConfig.jiesuo_splash_no_data);
                return;
            }
            AdLogger.log(AdCenter.getAdConfig().adName, index + ":Native: 开屏广告 >>>> showNativeInterstitialAd " + splash_pos_id.length());

            String splashid = (String) splash_pos_id.get(index);
            Log.d("doRestart", "doRestart:>>>>解锁开屏 splash_pos_id：" + splashid);

            // Waits at most 3 seconds for an ad, skips the preload page, and uses the app label
            // (or "" if it can't be read) as the title.
            SplashAdParams splashAdParams = new SplashAdParams.Builder()
                    .setFetchTimeout(3 * 1000)
                    .setShowPreLoadPage(false)
                    .setTitle(getAppName(_app))
                    .setDesc("超好玩的游戏").build();
            // Kept in portraitSplash so the listener can destroy this instance when it fails or is
            // dismissed.
            portraitSplash = new SplashAd((Activity) _app, splashid, new ISplashAdListener() {
                @Override
                public void onAdShow() {
                    // A splash that shows clears the exit marker set by gameExit.
                    full_first_ad = "";
                }

                @Override
                public void onAdFailed(String msg) {
                    //开屏广告加载失败
                    if (portraitSplash != null) {
                        portraitSplash.destroyAd();
                        portraitSplash = null;
                    }
                    // Moves to the next configured id after destroying the failed ad, so ids are
                    // tried in config order until one works or the list ends.
                    portraitSplashAd(index + 1);
                }

                // The failure variant with a code only logs the error with the id; it does not
                // move on to the next id.
                @Override
                public void onAdFailed(int code, String msg) {
                    //开屏广告加载失败
                    _iAdListeners.logEvent(AdEventConfig.key.jiesuo_splash_show_error, AdEventConfig.jiesuo_splash_show_error + "开屏ID" + splashid + "code=" + code + "msg=" + msg);


                }

                @Override
                public void onAdShow(String arg0) {
                    //开屏广告展示
                    _iAdListeners.logEvent(AdEventConfig.key.jiesuo_splash_show_success, AdEventConfig.jiesuo_splash_show_success);

                }

                // Destroying and clearing the reference on dismissal frees the ad and makes the
                // failure path skip a second destroy.
                @Override
                public void onAdDismissed() {
                    if (portraitSplash != null) {
                        portraitSplash.destroyAd();
                        portraitSplash = null;
                    }
                }

                @Override
                public void onAdClick() {

                    _iAdListeners.logEvent(AdEventConfig.key.jiesuo_splash_click_success, AdEventConfig.jiesuo_splash_click_success);
                }
            },
                    splashAdParams);

        } catch (Exception e) {
        }
    }

    //横屏开屏，失败时依次尝试下一个广告位
    private void landscapeSplashAd(final int index) {
        // Mirrors portraitSplashAd with LandSplashAd and its own description text, stores the
        // instance in landscapeSplash, falls back to interstitial entry 0 when the ids run out,
        // and swallows exceptions the same way.
        try {
            JSONArray splash_pos_id = AdCenter.getConfigArray("splash_pos_id");
            if (splash_pos_id == null || splash_pos_id.length() <= index) {
                showInterstialAdByConfigs(0);
                _iAdListeners.logEvent(AdEventConfig.key.jiesuo_splash_no_data, AdEventConfig.jiesuo_splash_no_data);
                return;
            }
            AdLogger.log(AdCenter.getAdConfig().adName, index + ":Native: 开屏广告 >>>> showNativeInterstitialAd " + splash_pos_id.length());

            String splashid = (String) splash_pos_id.get(index);
            Log.d("doRestart", "doRestart:>>>>解锁开屏 adConfig.splash_pos_id：" + splashid);

            SplashAdParams splashAdParams = new SplashAdParams.Builder()
                    .setFetchTimeout(3 * 1000)
                    .setShowPreLoadPage(false)
                    .setTitle(getAppName(_app))
                    .setDesc("最好玩的超休闲游戏").build();
            landscapeSplash = new LandSplashAd((Activity) _app, splashid, new ISplashAdListener() {
                @Override
                public void onAdShow() {
                    full_first_ad = "";
                }

                @Override
                public void onAdFailed(String msg) {
                    //开屏广告加载失败
                    if (landscapeSplash != null) {
                        landscapeSplash.destroyAd();
                        landscapeSplash = null;
                    }
                    // Tries the next configured id in order after destroying the failed landscape
                    // ad.
                    landscapeSplashAd(index + 1);
                }

                // As in the portrait flow, this failure variant only logs and does not advance to
                // another id.
                @Override
                public void onAdFailed(int code, String msg) {
                    //开屏广告加载失败
                    _iAdListeners.logEvent(AdEventConfig.key.jiesuo_splash_show_error, AdEventConfig.jiesuo_splash_show_error + "开屏ID" + splashid + "code=" + code + "msg=" + msg);


                }

                @Override
                public void onAdShow(String arg0) {
                    //开屏广告展示
                    _iAdListeners.logEvent(AdEventConfig.key.jiesuo_splash_show_success, AdEventConfig.jiesuo_splash_show_success);

                }

                @Override
                public void onAdDismissed() {
                    if (landscapeSplash != null) {
                        landscapeSplash.destroyAd();
                        landscapeSplash = null;
                    }

                }

                @Override
                public void onAdClick() {

                    _iAdListeners.logEvent(AdEventConfig.key.jiesuo_splash_click_success, AdEventConfig.jiesuo_splash_click_success);
                }
            },
                    splashAdParams);

        } catch (Exception e) {
        }
    }

    /**
     * Builds the reward-video list on first use. Holders are added only after the polling delay,
     * so a call right after that build finds the list empty and reports an error with no video
     * shown.
     */
    public void showRewardVideoAd(final int index) {

        if (rewardVideoList == null) {
            initRewardVideo();
        }
        if (rewardVideoList != null) {
            ((Activity) _app).runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    AdLogger.log(AdCenter.getAdConfig().adName, index + ":Native: 激励视频 >>>> showRewardVideoAd ");
                    // Checked again on the UI thread because the list can change between
                    // scheduling and running; an index past the end reports no video through both
                    // the listener and the status report.
                    if (rewardVideoList == null || rewardVideoList.size() <= index) {
                        _iAdListeners.onAdError("Video", "暂无视频广告");
                        AdCenter.reportAdStatus(YouZhiAdType.REWARD_VIDEO, YouzhiAdStatus.AD_ID_REQUEST_FAIL);
                    } else {
                        AdLogger.log(AdCenter.getAdConfig().adName, index + "Native: 激励视频 ");
                        rewardVideoList.get(index).showRewardAd();
                    }
                }
            });
        } else {
            _iAdListeners.onAdError("Video", "暂无视频广告");
            AdCenter.reportAdStatus(YouZhiAdType.REWARD_VIDEO, YouzhiAdStatus.AD_ID_REQUEST_FAIL);
        }


    }

    /**
     * Reports the request first; if the list was never built, nothing else happens, and if it is
     * shorter than index + 1, interstitial entry 0 is shown and a no-data event is logged.
     */
    public void showInterstitialVideo(final int index) {
        try {

            AdCenter.reportAdStatus(YouZhiAdType.INTERSTITIAL_VIDEO, YouzhiAdStatus.AD_ID_REQUEST);
            AdLogger.log(AdCenter.getAdConfig().adName, "showInterstitialVideo index :" + index);

            if (interstitialVideoList != null) {
                ((Activity) _app).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (interstitialVideoList != null && interstitialVideoList.size() > index) {
                            interstitialVideoList.get(index).showAd();
                        } else {
                            showInterstialAdByConfigs(0);
                            _iAdListeners.logEvent(AdEventConfig.key.intersititial_video_no_data, AdEventConfig.intersititial_video_no_data);
                        }
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the application label resource; a null context or any Throwable, such as a label that
     * is not a resource (labelRes 0), yields "".
     */
    public String getAppName(Context context) {
        if (context == null) {
            return "";
        }

        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
            int labelRes = pi.applicationInfo.labelRes;
            return context.getResources().getString(labelRes);
        } catch (Throwable e) {
        }
        return "";
    }

    /**
     * Shows a privacy dialog whose layout has links to the privacy policy and user agreement plus
     * decline and agree buttons; only agree closes it.
     */
    private void showPrivacyDialog() {

        final AlertDialog.Builder builder = new AlertDialog.Builder(_app);

        LayoutInflater inflater = ((Activity) _app).getLayoutInflater();
        View view = inflater.inflate(R.layout.ysxy_layout, null);

        // Opening the policy page also stores "ysxy" as "true", the same value that agreeing
        // stores.
        TextView yinsi = view.findViewById(R.id.text5);
        yinsi.setClickable(true);
        yinsi.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                //打开隐私政策页面
                Intent intent = new Intent();
                intent.setClass(_app, WebActivity.class);
                _app.startActivity(intent);
                Prefs.putString("ysxy", "true");
                Log.w(AdCenter.getAdConfig().adName, "showDialogYsxy: 查看隐私政策 ");
            }
        });
        // Opens the same WebActivity with "jumpType" set to "userText", and leaves the stored flag
        // unchanged.
        TextView userXieyi = view.findViewById(R.id.userText);
        userXieyi.setClickable(true);
        userXieyi.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                //打开用户协议页面
                Intent intent = new Intent();
                intent.setClass(_app, WebActivity.class);
                intent.putExtra("jumpType", "userText");
                _app.startActivity(intent);
                Log.w(AdCenter.getAdConfig().adName, "showDialogYsxy: 查看用户协议 ");
            }
        });
        // Declining only tracks an event and shows a centered toast; the dialog stays open and the
        // game is not closed.
        TextView dialog_no = view.findViewById(R.id.dialog_no);
        dialog_no.setClickable(true);
        dialog_no.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    Map map = new HashMap();
                    map.put("index", 1);
                    AdCenter.trackEvent("ysxy_no", map);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Log.w(AdCenter.getAdConfig().adName, "showDialogYsxy: 不同意隐私政策 退出游戏 ");

                Toast toast = Toast.makeText(_app, "您需要阅读并同意才可以使用本应用", Toast.LENGTH_LONG);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            }
        });
        // Agreeing stores "ysxy" as "true" and dismisses the dialog through alertd, which
        // builder.show() has already assigned.
        TextView dialog_yes = view.findViewById(R.id.dialog_yes);
        dialog_yes.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Prefs.putString("ysxy", "true");
                if (alertd != null) {
                    alertd.dismiss();
                }
                Log.w(AdCenter.getAdConfig().adName, "showDialogYsxy: 同意隐私政策继续游戏 ");
            }
        });
        builder.setView(view);
        alertd = builder.show();
        //设置宽度
        if (AdCenter.getOrientation(_app) != Configuration.ORIENTATION_PORTRAIT) {
            if (AdCenter.hasConfig("engineType") && AdCenter.getConfigString("engineType").equals("unity")) {
                alertd.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, DensityUtil.dp2px(_app, 270));
            } else {
                alertd.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, DensityUtil.dp2px(_app, 350));
            }
        }
    }

    /**
     * Schedules a runtime permission request only above API 22 and only when
     * "game_page_request_permissions_max_count" is configured. Example: a max of 3 with 3 earlier
     * requests stored skips it; a max of -1 or lower never limits. The delay is configured in
     * seconds, so 1.5 becomes a 1500 ms post.
     */
    private void checkRequestPermissions() {
        AdLogger.log(AdCenter.getAdConfig().adName, "游戏页面" + "开始验证权限申请" + "，#是否达到API等级:" + (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) + " #是否开启：" + AdCenter.hasConfig("game_page_request_permissions_max_count"));

        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1 && AdCenter.hasConfig("game_page_request_permissions_max_count")) {
            int currentRequestCount = Prefs.getInt("game_page_request_permissions_count");
            int requestPermissionsMaxCount = -1;
            if (AdCenter.hasConfig("game_page_request_permissions_max_count")) {
                requestPermissionsMaxCount = AdCenter.getConfigInt("game_page_request_permissions_max_count");
            }
            double requestPermissionDelayTime = 0;
            if (AdCenter.hasConfig("game_page_request_permissions_delay_time")) {
                requestPermissionDelayTime = AdCenter.getConfigDouble("game_page_request_permissions_delay_time");
            }

            AdLogger.log(AdCenter.getAdConfig().adName, "游戏页面" + " #当前请求权限的次数：" + currentRequestCount + " #最大次数限制：" + requestPermissionsMaxCount + " #延迟请求时间：" + requestPermissionDelayTime);
            if (requestPermissionsMaxCount <= -1 || requestPermissionsMaxCount > currentRequestCount) {
                new android.os.Handler().postDelayed(
                        new Runnable() {
                            public void run() {
                                requestPermissions();
                            }
                        },
                        Math.round(requestPermissionDelayTime * 1000));
            }
        }
    }

    /**
     * Raises the stored request count before checking, so every run counts toward the limit even
     * when all permissions are already granted.
     */
    private void requestPermissions() {
        AdLogger.log(AdCenter.getAdConfig().adName, "开始执行请求权限！");
        int currentRequestCount = Prefs.getInt("game_page_request_permissions_count");
        Prefs.putInt("game_page_request_permissions_count", currentRequestCount + 1);
        // 检测读取手机状态权限
        if (ContextCompat.checkSelfPermission(_app,
                Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            mNeedRequestPMSList.add(Manifest.permission.READ_PHONE_STATE);
        }

        // 检测是否有读写本地文件的权限
        if (ContextCompat.checkSelfPermission(_app,
                Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            mNeedRequestPMSList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }

        // 检测网络权限
        if (ContextCompat.checkSelfPermission(_app,
                Manifest.permission.INTERNET) != PackageManager.PERMISSION_GRANTED)
            mNeedRequestPMSList.add(Manifest.permission.INTERNET);

        // 检测日历使用权限
        if (ContextCompat.checkSelfPermission(_app,
                Manifest.permission.WRITE_CALENDAR) != PackageManager.PERMISSION_GRANTED)
            mNeedRequestPMSList.add(Manifest.permission.WRITE_CALENDAR);

        // 检测是否缺少权限
        if (mNeedRequestPMSList.size() != 0) {

            String[] permissions = new String[mNeedRequestPMSList.size()];
            mNeedRequestPMSList.toArray(permissions);

            ActivityCompat.requestPermissions((Activity) _app, permissions, REQUEST_PERMISSIONS_CODE);
        }
    }

    /**
     * Whole seconds elapsed since starttime in milliseconds; integer division truncates, so 1999
     * ms gives 1.
     */
    private long getNowTimeInterval(long starttime) {
        long nowTime = AdCenter.getNowMillis();
        return (nowTime - starttime) / 1000;
    }

    private void getVerifiedInfo() {
    }

    /**
     * Counts a native interstitial click at most once per two seconds. Example: a click 1500 ms
     * after the last counted one gives 1 < 2 and is ignored; the timestamp is not updated then, so
     * the window runs from the last counted click.
     */
    public void countNativeIntersitialClick() {
        //如果点击间隔小于2秒则不计入次数
        if ((System.currentTimeMillis() - nativeIntersititialAdClickTime) / 1000 < 2) {
            AdLogger.log(AdCenter.getAdConfig().adName, "点击时间小于2秒，不计入次数");
            return;
        }
        nativeIntersititialAdClickTime = System.currentTimeMillis();
        ++clickInterstitialCount;
        ++interstitialcount;
    }


    /**
     * Current portrait and landscape splash ads; the splash listeners destroy them and set them to
     * null on failure or dismissal.
     */
    public SplashAd portraitSplash = null;
    public LandSplashAd landscapeSplash = null;
}
