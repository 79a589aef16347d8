/*
 * A lookup target held as a URI, plus a thread-safe map of attributes shared between interceptors.
 */
package net.http.common.model;

import java.net.URI;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * A lookup request: the url and the attributes interceptors set for the lookups after them.
 */
public final class Request {
    private final URI url;
    private final Map<String, Object> attributes = new ConcurrentHashMap<>();

    public Request(String url) {
        // URI.create throws IllegalArgumentException for a malformed url, so a bad string fails at
        // construction.
        this.url = URI.create(url);
    }

    public URI getUrl() {
        return url;
    }

    public void setAttribute(String key, Object value) {
        // ConcurrentHashMap rejects null keys and values, so a null value throws rather than
        // clearing the key.
        attributes.put(key, value);
    }

    public Object getAttribute(String key) {
        return attributes.get(key);
    }
}
