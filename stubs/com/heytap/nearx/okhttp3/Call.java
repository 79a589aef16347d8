// Stand-in for the outside HTTP library's call: the request it carries.
package com.heytap.nearx.okhttp3;

/**
 * A final class that only holds its request in this stub, while OkHttp's Call is an interface that
 * also executes, enqueues and cancels.
 */
public final class Call {
    private final Request request;

    public Call(Request request) {
        this.request = request;
    }

    public Request request() {
        return request;
    }
}
