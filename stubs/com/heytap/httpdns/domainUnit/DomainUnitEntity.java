// Stand-in for the HTTP-DNS library's domain-unit record.
package com.heytap.httpdns.domainUnit;

import kotlin.jvm.internal.DefaultConstructorMarker;

public class DomainUnitEntity {
    private final String dnUnitSet;
    private final long expiredTime;
    private final String host;
    private String aug;
    private String adg;
    private final long id;

    public DomainUnitEntity(String dnUnitSet, long expiredTime, String host, String aug, String adg, long id) {
        this.dnUnitSet = dnUnitSet;
        this.expiredTime = expiredTime;
        this.host = host;
        this.aug = aug;
        this.adg = adg;
        this.id = id;
    }

    // bits 8, 16 and 32 of mask leave aug, adg and id at their defaults
    public DomainUnitEntity(String dnUnitSet, long expiredTime, String host, String aug, String adg, long id, int mask, DefaultConstructorMarker marker) {
        this(dnUnitSet, expiredTime, host, (mask & 8) != 0 ? null : aug, (mask & 16) != 0 ? null : adg, (mask & 32) != 0 ? 0L : id);
    }

    public String getDnUnitSet() {
        return dnUnitSet;
    }

    public long getExpiredTime() {
        return expiredTime;
    }

    public String getHost() {
        return host;
    }

    public String getAug() {
        return aug;
    }

    public void setAug(String aug) {
        this.aug = aug;
    }

    public String getAdg() {
        return adg;
    }

    public void setAdg(String adg) {
        this.adg = adg;
    }
}
