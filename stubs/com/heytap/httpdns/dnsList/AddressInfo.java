// Stand-in for the HTTP-DNS library's stored address record.
package com.heytap.httpdns.dnsList;

public class AddressInfo {
    private final String host;
    private final String carrier;
    private String latelyIp;

    public AddressInfo(String host, String carrier, String latelyIp) {
        this.host = host;
        this.carrier = carrier;
        this.latelyIp = latelyIp;
    }

    public String getHost() {
        return host;
    }

    public String getLatelyIp() {
        return latelyIp;
    }

    public void setLatelyIp(String latelyIp) {
        this.latelyIp = latelyIp;
    }
}
