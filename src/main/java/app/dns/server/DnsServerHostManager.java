/*
 * getHostList filters the fixed list by exact match on preset host. It returns a new list in the
 * original order, which is empty when nothing matches, so changes a caller makes to the result
 * leave hosts untouched.
 */
package app.dns.server;

import com.heytap.httpdns.serverHost.ServerHostInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Known addresses of DNS servers; each belongs to the server name in its preset host.
 */
public final class DnsServerHostManager {
    private final List<ServerHostInfo> hosts;

    public DnsServerHostManager(List<ServerHostInfo> hosts) {
        this.hosts = hosts;
    }

    public List<ServerHostInfo> getHostList(String serverHost) {
        List<ServerHostInfo> list = new ArrayList<>();
        for (ServerHostInfo host : hosts) {
            // equals is called on serverHost, so it must not be null; an entry whose preset host
            // is null simply does not match.
            if (serverHost.equals(host.getPresetHost())) {
                list.add(host);
            }
        }
        return list;
    }
}
