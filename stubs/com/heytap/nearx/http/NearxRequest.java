// Stand-in for the HTTP client library's plain request: url, headers, timeouts.
package com.heytap.nearx.http;

import java.util.LinkedHashMap;
import java.util.Map;

public class NearxRequest {
    private final String url;
    private final Map<String, String> headers;
    private final int connectTimeout;
    private final int readTimeout;

    NearxRequest(Builder builder) {
        this.url = builder.url;
        this.headers = new LinkedHashMap<>(builder.headers);
        this.connectTimeout = builder.connectTimeout;
        this.readTimeout = builder.readTimeout;
    }

    public String getUrl() {
        return url;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public int getConnectTimeout() {
        return connectTimeout;
    }

    public int getReadTimeout() {
        return readTimeout;
    }

    public static class Builder {
        private String url;
        private final Map<String, String> headers = new LinkedHashMap<>();
        private int connectTimeout;
        private int readTimeout;

        public Builder url(String url) {
            this.url = url;
            return this;
        }

        /**
         * A header without a name cannot be sent and is left out.
         */
        public Builder addHeader(String name, String value) {
            if (!name.isEmpty()) {
                headers.put(name, value);
            }
            return this;
        }

        public Builder timeout(int connect, int read, int write) {
            this.connectTimeout = connect;
            this.readTimeout = read;
            return this;
        }

        public Map<String, String> headers() {
            return headers;
        }

        public NearxRequest build() {
            return new NearxRequest(this);
        }
    }
}
