// Stand-in for the outside HTTP library's request: its tags by type.
package com.heytap.nearx.okhttp3;

import java.util.HashMap;
import java.util.Map;

public final class Request {
    private final Map<Class<?>, Object> tags = new HashMap<>();

    /**
     * Sets the tag on the request itself, while OkHttp sets tags only through Request.Builder.
     */
    public <T> Request tag(Class<? super T> type, T tag) {
        tags.put(type, tag);
        return this;
    }

    @SuppressWarnings("unchecked")
    public <T> T tag(Class<? extends T> type) {
        return (T) tags.get(type);
    }
}
