// Stand-in for the HTTP client library's statistics helper: HTTP-DNS reports go to the HeyCenter log.
package com.heytap.nearx.taphttp.statitics;

import android.content.SharedPreferences;

import app.net.common.Logger;
import app.net.common.iinterface.IDeviceInfo;

import com.heytap.nearx.taphttp.core.HeyCenter;
import com.heytap.nearx.taphttp.statitics.bean.CallStat;

public class HttpStatHelper {
    public static final String APP_CODE = "httpdns";

    private final HeyCenter heyCenter;

    public HttpStatHelper(HeyCenter heyCenter, HttpStatConfig config, SharedPreferences sharedPreferences, IDeviceInfo deviceInfo) {
        this.heyCenter = heyCenter;
    }

    public void reportHttpDns(boolean success, String host, String ip, String env, String networkType, String region, String latencyTime) {
        Logger.info(heyCenter.getLogger(), "HttpStatHelper", "httpdns success=" + success + " host=" + host + " ip=" + ip + " env=" + env
                + " network=" + networkType + " region=" + region + " latency=" + latencyTime, null, null, 12, null);
    }

    /** Records a QUIC failure: nothing beyond the error message the caller wrote. */
    public void handleQuicMessage(CallStat callStat, Exception e) {
    }

    public void callQuicEnd(CallStat callStat, boolean success) {
        callStat.getHttpStat().quicSuccess = success;
    }
}
