/*
 * Derives storage names for the DNS data. The preferences name embeds the app id, so different app
 * ids on one device get separate preferences. dbName is a fixed base that DatabaseHelper.create
 * joins with a suffix.
 */
package app.net.common.impl;

import android.content.Context;

import app.net.common.Logger;

/**
 * Names of the preferences and the database; the preferences are kept per app id, the database
 * file gets the app id as its suffix.
 */
public final class StorageNameProvider {
    private final String appId;

    public StorageNameProvider(Context context, Logger logger, String appId) {
        this.appId = appId;
    }

    public String spName() {
        // Example: app id "demo" gives preferences named net_dns_demo.
        return "net_dns_" + appId;
    }

    public String dbName() {
        return "net_dns";
    }
}
