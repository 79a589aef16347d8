/*
 * Adapts a Call to TagProvider, so a tag lookup by type is answered from the call's current
 * request.
 */
package app.dns.setup;

import app.core.api.TagProvider;

import com.heytap.nearx.okhttp3.Call;

public final class CallTagProvider implements TagProvider {
    public final Call call;

    public CallTagProvider(Call call) {
        this.call = call;
    }

    @Override
    public <T> T getTag(Class<? extends T> type) {
        return call.request().tag(type);
    }
}
