/*
 * Holds the HTTP-DNS settings plus the environment and device inputs the DNS code is built from.
 * DnsConfig stores region and aug, turning null into empty text. Env maps a DnsSettings.ApiEnv to
 * a debug flag and to a lowercase name used in property keys. DeviceResource bundles the logger,
 * preferences, device info and executor, derives per-host device ids, and stores the region a
 * server reports.
 */
package app.net.dns;

import android.content.SharedPreferences;

import app.net.common.Logger;
import app.net.common.iinterface.IDeviceInfo;
import app.net.common.util.StringUtils;
import app.net.httpdns.DnsSettings;

import java.nio.charset.StandardCharsets;
import java.util.Locale;
import java.util.UUID;
import java.util.concurrent.ExecutorService;

/**
 * HTTP-DNS settings: the region and the aug that cache keys and stored units carry.
 */
public final class DnsConfig {
    private final String region;
    private final String aug;

    public DnsConfig(String region, String aug) {
        this.region = StringUtils.orEmpty(region);
        this.aug = StringUtils.orEmpty(aug);
    }

    public String getRegion() {
        return region;
    }

    public String getAug() {
        return aug;
    }

    /**
     * The server environment: any other than RELEASE counts as debug. The region is the
     * DnsConfig's; server addresses do not depend on it.
     */
    public static final class Env {
        private final DnsSettings.ApiEnv apiEnv;

        public Env(DnsSettings.ApiEnv apiEnv, String region) {
            this.apiEnv = apiEnv;
        }

        public boolean isDebug() {
            // Only RELEASE is non-debug. Every other value, TEST included, counts as debug.
            return apiEnv != DnsSettings.ApiEnv.RELEASE;
        }

        public String getEnvName() {
            // Example: TEST gives "test", so ServerHostDefaults reads httpdns.server.test.
            // Locale.ROOT keeps the result the same in every device locale.
            return apiEnv.name().toLowerCase(Locale.ROOT);
        }
    }

    /**
     * What the DNS side takes from the device and the app: preferences, device info, logger and
     * the executor for background work.
     */
    public static final class DeviceResource {
        private final Logger logger;
        private final SharedPreferences sharedPreferences;
        private final IDeviceInfo deviceInfo;
        private final ExecutorService executor;

        public DeviceResource(Logger logger, SharedPreferences sharedPreferences, IDeviceInfo deviceInfo, ExecutorService executor) {
            this.logger = logger;
            this.sharedPreferences = sharedPreferences;
            this.deviceInfo = deviceInfo;
            this.executor = executor;
        }

        public Logger getLogger() {
            return logger;
        }

        public SharedPreferences getSharedPreferences() {
            return sharedPreferences;
        }

        public IDeviceInfo getDeviceInfo() {
            return deviceInfo;
        }

        public ExecutorService getExecutor() {
            return executor;
        }

        public String deviceId() {
            // A null device id becomes empty text, so callers and deviceIdForHost never get null.
            return StringUtils.orEmpty(deviceInfo.getDeviceId());
        }

        /**
         * A stable id per server host, so that servers under different names see different ids.
         */
        public String deviceIdForHost(String host) {
            // nameUUIDFromBytes hashes the bytes with MD5 into a version 3 UUID, so the same
            // device id and host always give the same result.
            return UUID.nameUUIDFromBytes((deviceId() + host).getBytes(StandardCharsets.UTF_8)).toString();
        }

        /**
         * Keeps the region a DNS server reports; a blank one is ignored.
         */
        public void updateRegion(String region) {
            // Null or whitespace-only regions are skipped, so they never overwrite a stored one.
            if (region != null && !region.trim().isEmpty()) {
                // apply() writes in the background: the new value is readable from the preferences
                // at once but may reach disk later.
                sharedPreferences.edit().putString("dns_server_region", region).apply();
            }
        }
    }
}
