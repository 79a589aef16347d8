// Stand-in for the HTTP client library's plain response: code, headers, body and the time it took.
package com.heytap.nearx.http;

import java.util.Map;

public class NearxResponse {
    private final int code;
    private final Map<String, String> headers;
    private final String body;
    private final long latencyMillis;

    public NearxResponse(int code, Map<String, String> headers, String body, long latencyMillis) {
        this.code = code;
        this.headers = headers;
        this.body = body;
        this.latencyMillis = latencyMillis;
    }

    public int code() {
        return code;
    }

    public Map<String, String> headers() {
        return headers;
    }

    public String body() {
        return body;
    }

    public long latencyMillis() {
        return latencyMillis;
    }
}
