/*
 * Function that looks up a header by name on the response it was built with, calling
 * Response.header on each invocation.
 */
package app.dns.setup;

import com.heytap.nearx.okhttp3.Request;
import com.heytap.nearx.okhttp3.Response;
import com.heytap.okhttp.extension.r;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class HeaderGetter extends Lambda<String> implements Function1<String, String> {
    /**
     * Set at construction, so every lookup reads this same response.
     */
    public final Response response;

    public HeaderGetter(Response response, r extension, Request request) {
        super(1);
        this.response = response;
    }

    public final String getHeader(String headerName) {
        return response.header(headerName);
    }

    @Override
    public String invoke(String headerName) {
        return getHeader(headerName);
    }
}
