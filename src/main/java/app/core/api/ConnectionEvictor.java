/*
 * There are two calls: one for a batch of hosts, and one for a single host together with its
 * address strings.
 */
package app.core.api;

import java.util.List;

/**
 * Drops pooled connections of hosts whose routing changed.
 */
public interface ConnectionEvictor {
    void evictHosts(List<String> hosts);

    void evictHost(String host, List<String> ips);
}
