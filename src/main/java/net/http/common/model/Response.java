/*
 * Carries the address list found for one request.
 */
package net.http.common.model;

import java.util.Collections;
import java.util.List;

import okhttp3.httpdns.IpInfo;

/**
 * What a lookup chain answers for a request: the addresses found for its host.
 */
public final class Response {
    /**
     * Starts as an immutable empty list, so a response nobody filled returns no addresses rather
     * than null.
     */
    private List<IpInfo> ipList = Collections.emptyList();

    public List<IpInfo> getIpList() {
        return ipList;
    }

    public void setIpList(List<IpInfo> ipList) {
        this.ipList = ipList;
    }
}
