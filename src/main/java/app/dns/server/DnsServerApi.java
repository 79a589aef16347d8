/*
 * Each subclass is a singleton bound to one fixed path. The package-private constructor keeps new
 * paths inside this package; WhiteList's path is "/whitelist".
 */
package app.dns.server;

/**
 * Paths of the DNS server.
 */
public abstract class DnsServerApi {
    private final String path;

    DnsServerApi(String path) {
        this.path = path;
    }

    public final String getPath() {
        return path;
    }

    public static final class WhiteList extends DnsServerApi {
        public static final WhiteList INSTANCE = new WhiteList();

        private WhiteList() {
            super("/whitelist");
        }
    }
}
