/*
 * A single method keyed by url, so each request can get different headers.
 */
package app.core.api;

import java.util.Map;

/**
 * Supplies extra request headers for a url.
 */
public interface HeaderProvider {
    Map<String, String> getHeaders(String url);
}
