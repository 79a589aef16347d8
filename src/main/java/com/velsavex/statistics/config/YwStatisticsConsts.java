/*
 * Shared constants for the statistics SDK: server domains, endpoint paths, event names, value-type
 * codes, preference keys and the session timeout. Several literals are matched elsewhere by value,
 * so a change to one must stay in step with the code that compares against it.
 */
package com.velsavex.statistics.config;

public class YwStatisticsConsts {

    public static final String DEFAULT_LOGIN_DOMAIN_NAME = "http://apps.analytics-host.example/";  // default访问使用 默认登录域名
    public static final String DEFAULT_REPORT_DOMAIN_NAME = "http://report.analytics-host.example/"; // default访问使用 默认上报域名
    public static final String HY_LOGIN_DOMAIN_NAME = "http://hya.analytics-host.example/"; // HY访问使用 默认登录域名
    public static final String HY_REPORT_DOMAIN_NAME = "http://hyr.analytics-host.example/"; // HY访问使用 默认上报域名
    public static final String YANG_DOMAIN_NAME = "http://a.partner-host.example/";

    public static final String LOG_TAG = "YzStatisticsSDK";

    public static final String EVENT_SYSTEM_KEY = "sysytemKey";

    public static final String EVENT_AD = "eventAd";
    public static final String EVENT_LEVEL = "eventLevel";
    public static final String EVENT_AD_OBJ_VALUE = "eventAdWithObjValue";

    /**
     * These paths carry no leading slash, while the domain constants end with one.
     */
    public static final String EVENT_DURATION_URL = "ae/duration";
    public static final String EVENT_LEVEL_URL = "ae/glevel";
    public static final String EVENT_AD_URL = "ae/ad";
    public static final String EVENT_CRASH_URL = "ae/elog";
    public static final String EVENT_URL = "ae/v2/event";
    public static final String LOGIN_URL = "as/login/v3";
    /**
     * "sys_event_crash" and "sys_event_duration" are the same literals CustomEventInfo compares
     * against to give crash events event_type 1 and int duration events event_type 4.
     */
    public static final String EVENT_APP_CRASH_KEY = "sys_event_crash";
    public static final String EVENT_APP_DURATION_KEY = "sys_event_duration";

    /**
     * CustomEventInfo stores one of these in its type field, and toJsonData chooses how
     * event_value is written from it. VALUE_TYPE_NAME, given to name-only events, writes no
     * event_value.
     */
    public static final String VALUE_TYPE_INT_VALUE = "int";
    public static final String VALUE_TYPE_STRING_VALUE = "string";
    public static final String VALUE_TYPE_OBJ_VALUE = "json";
    public static final String VALUE_TYPE_NAME = "0";

    // 会话有效的间隔时间 90秒
    public static long USE_AGE_VALIDA_TIME = 90 * 1000;
    public final static int LOGIN_INITIAL = 0;
    public final static int LOGIN_OFFICIAL = 1;

    /**
     * App Session id
     */
    public static final String APP_SESSION_ID_KEY = "yzReporAppSessionIdKey";
    public static final String APP_DATA_CACHE_KEY = "yzReporAppSessionIdKey";
    public static final String APP_EXIT_TIME_KEY = "yzReporAppExitTimeKey";
    public static final String APP_RUN_TIME_KEY = "yzAppRunTime";
    public static final String FIRST_LAUNCH_TIME_KEY = "yzReporFirstLaunchTimeKey";

    public static final String YZ_ANDROID_LOCAL_UUID = "YzAndroidLocalUUID";

    public static final String INSTALL_PREFERENCE = "yzReporInstallPreferences";
    public static final String YZ_REFERENCE_ID = "YzReferenceId";
    public static final String SERVER_INIT_KEY = "yzServerInit";
    public static final String APP_GAID_PARAMETER_KEY = "yzGaidParameterKey";
    public static final String APP_OAID_PARAMETER_KEY = "yzOaidParameterKey";
    public static final String APP_IMEI_PARAMETER_KEY = "yzImeiParameterKey";

    public static final String SDCARD_STORAGE_PATH_LOG = "";

}
