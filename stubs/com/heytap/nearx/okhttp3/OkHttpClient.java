// Stand-in for the HTTP client of the outside HTTP library: its HeyCenter, connection pool and builder.
package com.heytap.nearx.okhttp3;

import com.heytap.nearx.taphttp.core.HeyCenter;

import java.util.ArrayList;
import java.util.List;

public class OkHttpClient {
    public HeyCenter heyCenter;
    private final ConnectionPool connectionPool = new ConnectionPool();

    public ConnectionPool connectionPool() {
        return connectionPool;
    }

    /**
     * Only collects interceptors and has no build(), unlike OkHttp's builder.
     */
    public static final class Builder {
        private final List<Interceptor> interceptors = new ArrayList<>();

        public List<Interceptor> interceptors() {
            return interceptors;
        }

        public Builder addInterceptor(Interceptor interceptor) {
            interceptors.add(interceptor);
            return this;
        }
    }
}
