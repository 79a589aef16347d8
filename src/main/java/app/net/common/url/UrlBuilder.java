/*
 * Builds a url by appending encoded name=value pairs to one StringBuilder. Each addQueryParameter
 * returns the same builder so calls chain, and build() returns the text so far, so it can be
 * called more than once.
 */
package app.net.common.url;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * A url with query parameters appended, each encoded.
 */
public final class UrlBuilder {
    private final StringBuilder url;
    private boolean hasQuery;

    private UrlBuilder(String base) {
        this.url = new StringBuilder(base);
        // If the base already has a query, the first added pair starts with & instead of ?.
        this.hasQuery = base.contains("?");
    }

    public static UrlBuilder from(String base) {
        return new UrlBuilder(base);
    }

    public UrlBuilder addQueryParameter(String name, String value) {
        url.append(hasQuery ? '&' : '?').append(encode(name)).append('=').append(encode(value));
        hasQuery = true;
        return this;
    }

    public String build() {
        return url.toString();
    }

    private static String encode(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // Every Java platform must support UTF-8, so this only turns the checked exception
            // into an unchecked one.
            throw new IllegalStateException(e);
        }
    }
}
