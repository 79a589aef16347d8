/*
 * Turns a configured server string into a ParsedHost by removing, in order, the scheme, any path
 * and the port.
 */
package app.net.common.service;

import app.net.base.model.ParsedHost;

/**
 * Splits "scheme://host:port" strings; the scheme defaults to http, a missing port is 0, blank
 * input gives null.
 */
public class HostParser {
    public ParsedHost parse(String value) {
        if (value == null || value.trim().isEmpty()) {
            return null;
        }
        String rest = value.trim();
        String scheme = "http";
        int schemeEnd = rest.indexOf("://");
        if (schemeEnd >= 0) {
            scheme = rest.substring(0, schemeEnd);
            rest = rest.substring(schemeEnd + 3);
        }
        int pathStart = rest.indexOf('/');
        if (pathStart >= 0) {
            // The path and everything after it is dropped, so only host and port remain.
            rest = rest.substring(0, pathStart);
        }
        int portStart = rest.lastIndexOf(':');
        // A port is split off only when exactly one colon remains. A string with several colons,
        // such as an IPv6 literal, is kept whole as the host with port 0.
        if (portStart >= 0 && rest.indexOf(':') == portStart) {
            try {
                return new ParsedHost(scheme, rest.substring(0, portStart), Integer.parseInt(rest.substring(portStart + 1)));
            } catch (NumberFormatException e) {
                // A port that is not a number, such as "host:abc" or an empty "host:", makes the
                // whole result null, not a host with port 0.
                return null;
            }
        }
        return new ParsedHost(scheme, rest, 0);
    }
}
