/*
 * Connection evictor that removes the OkHttp client's pooled connections by host. Each instance
 * registers itself with the evictor registry as soon as it is built.
 */
package app.dns.setup;

import app.core.api.ConnectionEvictor;
import app.service.EvictorRegistry;

import com.heytap.nearx.okhttp3.OkHttpClient;

import java.util.List;

public final class OkHttpHostEvictor implements ConnectionEvictor {
    public final OkHttpClient client;

    public OkHttpHostEvictor(OkHttpClient client) {
        this.client = client;
        EvictorRegistry.INSTANCE.addListener(this);
    }

    @Override
    public void evictHosts(List<String> hosts) {
        for (String host : hosts) {
            client.connectionPool().evictByHost(host);
        }
    }

    @Override
    public void evictHost(String host, List<String> ips) {
        // The whole host is evicted; the IP list does not narrow which connections are removed.
        client.connectionPool().evictByHost(host);
    }

}
