/*
 * Immutable result of HostParser.parse. The parts are fixed when it is built, and ip() gives the
 * scheme prefix that a bare address is joined to.
 */
package app.net.base.model;

/**
 * A host string split into scheme, host and port (0 when none is given).
 */
public final class ParsedHost {
    private final String scheme;
    private final String host;
    private final int port;

    public ParsedHost(String scheme, String host, int port) {
        this.scheme = scheme;
        this.host = host;
        this.port = port;
    }

    public String getHost() {
        return host;
    }

    public int getPort() {
        return port;
    }

    /**
     * The scheme part ("https://") that a retry IP is appended to.
     */
    public String ip() {
        return scheme + "://";
    }
}
