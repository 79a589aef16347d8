/*
 * Holds fixed strings for requests to the DNS server. Both classes have private constructors, so
 * they serve only as namespaces for their static members.
 */
package app.dns.server;

public final class DnsConstants {
    private DnsConstants() {
    }

    /**
     * The header that names this client to the DNS server.
     */
    public static final class Header {
        private Header() {
        }

        public static String name() {
            return "X-Dns-Client";
        }

        public static String value() {
            return "httpdns-1";
        }
    }
}
