// Stand-in for the HTTP-DNS library's DNS-server address record.
package com.heytap.httpdns.serverHost;

public class ServerHostInfo {
    private final String scheme;
    private final String host;
    private int port;
    private final String presetHost;

    public ServerHostInfo(String scheme, String host, int port, String presetHost) {
        this.scheme = scheme;
        this.host = host;
        this.port = port;
        this.presetHost = presetHost;
    }

    public String getScheme() {
        return scheme;
    }

    public String getHost() {
        return host;
    }

    public int getPort() {
        return port;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public String getPresetHost() {
        return presetHost;
    }
}
