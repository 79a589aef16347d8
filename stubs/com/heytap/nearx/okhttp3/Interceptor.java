// Stand-in for the outside HTTP library's application interceptor type.
package com.heytap.nearx.okhttp3;

/**
 * Empty in this stub, while OkHttp's Interceptor declares intercept(Chain).
 */
public interface Interceptor {
}
