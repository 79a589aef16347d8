// Stand-in for the outside HTTP library's response: its headers.
package com.heytap.nearx.okhttp3;

import java.util.Map;

public final class Response {
    private final Map<String, String> headers;

    public Response(Map<String, String> headers) {
        this.headers = headers;
    }

    /**
     * The lookup here is case-sensitive, while OkHttp matches header names ignoring case.
     */
    public String header(String name) {
        return headers.get(name);
    }
}
