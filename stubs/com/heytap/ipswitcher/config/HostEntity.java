// Stand-in for the outside IP switcher's host entity: a host and its route strategy.
package com.heytap.ipswitcher.config;

public final class HostEntity {
    private final String host;
    private final String strategy;

    public HostEntity(String host, String strategy) {
        this.host = host;
        this.strategy = strategy;
    }

    public String getHost() {
        return host;
    }

    public String getStrategy() {
        return strategy;
    }
}
