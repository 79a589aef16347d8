/*
 * Reads the DNS server addresses from Java system properties. getServerHost tries the property for
 * the environment and falls back to the shared one, and the retry address does the same. The retry
 * IPs come from one comma-separated property.
 */
package app.dns.server;

import app.net.dns.DnsConfig.Env;

import java.util.ArrayList;
import java.util.List;

/**
 * DNS server addresses, read from settings: "httpdns.server.<env>" (falling back to
 * "httpdns.server") is the server base address such as "http://127.0.0.1:8080",
 * "httpdns.server.retry_ips" a comma-separated list of retry addresses.
 */
public final class ServerHostDefaults {
    public static final Companion Companion = new Companion();

    public static final class Companion {
        public String getServerHost(Env env) {
            // Example: for env TEST, getEnvName gives "test", so the property read is
            // httpdns.server.test. If that property is absent, the shared value is returned.
            return System.getProperty("httpdns.server." + env.getEnvName(), getCommonServerHost());
        }

        public String getRetryServerHost(Env env) {
            // Retries go to the same base address as the environment's main lookup.
            return getServerHost(env);
        }

        public String getCommonServerHost() {
            return System.getProperty("httpdns.server", "");
        }

        public List<String> getRetryIpList(Env env) {
            List<String> ips = new ArrayList<>();
            for (String ip : System.getProperty("httpdns.server.retry_ips", "").split(",")) {
                if (!ip.trim().isEmpty()) {
                    ips.add(ip.trim());
                }
            }
            return ips;
        }
    }
}
