// Stand-in for the outside HTTP-DNS address record (only the fields read here are kept).
package okhttp3.httpdns;

import java.net.InetAddress;
import java.util.concurrent.CopyOnWriteArrayList;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class IpInfo {
    private final String host;
    private final int dnsType;
    private final InetAddress inetAddress;

    // Bits of mask mark parameters left to their default (bit 4096: inetAddress, default null).
    public IpInfo(String host, int dnsType, long ttl, String carrier, String ip, int port, int weight,
            String dnUnitSet, int failCount, long failTime, String region, long expire, InetAddress inetAddress,
            CopyOnWriteArrayList<InetAddress> inetAddressList, long updateTime, int mask, DefaultConstructorMarker marker) {
        this.host = host;
        this.dnsType = dnsType;
        this.inetAddress = (mask & 4096) != 0 ? null : inetAddress;
    }

    public String getHost() {
        return host;
    }

    public int getDnsType() {
        return dnsType;
    }

    public InetAddress getInetAddress() {
        return inetAddress;
    }
}
