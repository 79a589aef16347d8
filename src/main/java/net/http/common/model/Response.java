package net.http.common.model;

/**
 * What a lookup chain answers for a request.
 */
public final class Response {
    private final Request request;

    public Response(Request request) {
        this.request = request;
    }

    public Request getRequest() {
        return request;
    }
}
