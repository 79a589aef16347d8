/*
 * Decides whether a host string is a literal IP address rather than a name to resolve.
 */
package app.net.base.util;

import java.util.regex.Pattern;

public final class HostUtils {
    private static final Pattern IPV4 = Pattern.compile("\\d{1,3}(\\.\\d{1,3}){3}");

    private HostUtils() {
    }

    /**
     * IPv4 dotted quads and IPv6 literals (with or without brackets).
     */
    public static boolean isIpAddress(String host) {
        return host != null && (IPV4.matcher(host).matches() || host.contains(":"));
    }
}
