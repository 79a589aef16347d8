/*
 * Implements IDeviceInfo over Android system services, queried fresh on every call, so a network
 * change shows on the next call. getNetworkKey builds on getNetworkType and getCarrier: a mobile
 * network is keyed by its carrier code, while Wi-Fi and no network are keyed by their type name.
 * With allUseGslbKey, all of that is skipped for one fixed key.
 */
package app.net.common.impl;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;

import app.net.common.Logger;
import app.net.common.iinterface.IDeviceInfo;
import app.net.common.util.StringUtils;

/**
 * Device info read from the system services. With allUseGslbKey every network shares one key.
 */
public final class DeviceInfoProvider implements IDeviceInfo {
    private final Context context;
    private final String deviceId;
    private final boolean allUseGslbKey;

    public DeviceInfoProvider(Context context, Logger logger, String deviceId, boolean allUseGslbKey) {
        // Keeps the application context, so this provider does not hold on to an Activity. The
        // given context is used only when getApplicationContext returns null.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.deviceId = deviceId;
        this.allUseGslbKey = allUseGslbKey;
    }

    @Override
    public String getDeviceId() {
        return deviceId;
    }

    @Override
    public String getCarrier() {
        TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // getSimOperator gives the SIM's MCC+MNC code. A missing service or a null code gives
        // empty text.
        return telephony != null ? StringUtils.orEmpty(telephony.getSimOperator()) : "";
    }

    @Override
    public String getAdg() {
        // Reports the device model name from Build.MODEL as adg.
        return Build.MODEL;
    }

    @Override
    public String getNetworkType() {
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = connectivity != null ? connectivity.getActiveNetworkInfo() : null;
        // No active network, or one that is not connected yet, reports NONE.
        if (info == null || !info.isConnected()) {
            return "NONE";
        }
        // Every connected type except Wi-Fi, Ethernet and VPN included, reports MOBILE.
        return info.getType() == ConnectivityManager.TYPE_WIFI ? "WIFI" : "MOBILE";
    }

    @Override
    public String getNetworkKey() {
        if (allUseGslbKey) {
            return "gslb";
        }
        String type = getNetworkType();
        // Example: on mobile data, the key is the SIM operator code. On Wi-Fi it is "WIFI", and
        // with no connection it is "NONE".
        return "MOBILE".equals(type) ? getCarrier() : type;
    }
}
