// Stand-in for the HTTP-DNS library's white-list entry.
package com.heytap.httpdns.whilteList;

import kotlin.jvm.internal.DefaultConstructorMarker;

public class DomainWhiteEntity {
    private final String host;
    private final long id;

    public DomainWhiteEntity(String host, long id) {
        this.host = host;
        this.id = id;
    }

    // bit 2 of mask leaves id at 0
    public DomainWhiteEntity(String host, long id, int mask, DefaultConstructorMarker marker) {
        this(host, (mask & 2) != 0 ? 0L : id);
    }

    public String getHost() {
        return host;
    }
}
