/*
 * Starts a local DNS server and points the HTTP-DNS extension at it through a system property. It
 * registers a host entity for the product and initialises the extension with a config whose thread
 * pool is a single-thread executor. Draining that executor makes the background work of init
 * finish before the stored white list is printed. The server is then stopped, and the first lookup
 * interceptor is driven by hand with a chain whose proceed answers from a local resolver, so the
 * printed order is the one the interceptor produced.
 */
package examples;

import app.cloudconfig.CloudConfigListener;
import app.dns.setup.DnsLookupFunction;
import app.dns.setup.SdkInitializer;
import app.net.dns.DatabaseHelper;

import com.heytap.httpdns.whilteList.DomainWhiteEntity;
import com.heytap.ipswitcher.config.HostEntity;
import com.heytap.nearx.cloudconfig.b_2;
import com.heytap.nearx.okhttp.extension.HeyConfig;
import com.heytap.nearx.okhttp3.OkHttpClient;
import com.heytap.nearx.taphttp.core.HeyCenter;

import hostconfig.HostConfigApi;

import localserver.DnsServer;

import net.http.common.intercept.chain.Chain;
import net.http.common.model.Request;
import net.http.common.model.Response;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.InetAddress;
import java.util.Arrays;
import java.util.Collections;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import okhttp3.httpdns.IpInfo;

/** The app's part: initialises the HTTP-DNS extension against the local DNS server, then does the client's lookup. */
@RunWith(RobolectricTestRunner.class)
public class HttpDnsExample {

    @Test
    public void run() throws Exception {
        DnsServer server = new DnsServer("api.example.com", "cdn.example.com");
        // The property is set before initialize, so init runs against this local server.
        System.setProperty("httpdns.server", server.address());
        // The id registered here equals cloudProductId below; under any other id the entity would
        // belong to a different product.
        b_2.register("demo-product", HostConfigApi.class, Collections.singletonList(new HostEntity("api.example.com", "ipv6")));

        ExecutorService executor = Executors.newSingleThreadExecutor();
        HeyConfig config = new HeyConfig();
        config.context = RuntimeEnvironment.getApplication();
        config.appId = "demo";
        config.cloudProductId = "demo-product";
        config.threadPool = executor;
        config.httpDnsConfig.enabled = true;
        config.iPv6Config.useIpv6Switcher = true;
        HeyCenter center = SdkInitializer.INSTANCE.initialize(new OkHttpClient.Builder(), config);
        // shutdown lets tasks already queued finish while refusing new ones, and awaitTermination
        // blocks for up to 10 s, so work that init queued has run before the database is read.
        executor.shutdown();
        executor.awaitTermination(10, TimeUnit.SECONDS);
        System.out.println("initialised against the DNS server at " + server.address());
        for (DomainWhiteEntity domain : DatabaseHelper.current().queryWhiteDomains()) {
            System.out.println("white list domain fetched: " + domain.getHost());
        }
        server.stop();

        // get(0) assumes the first event listener that initialize registered is the
        // CloudConfigListener; the cast throws otherwise.
        CloudConfigListener listener = (CloudConfigListener) center.getEventListeners().get(0);
        System.out.println("route strategy of api.example.com: " + listener.resolveRoute("api.example.com"));

        InetAddress v4 = InetAddress.getByAddress("localhost", new byte[]{127, 0, 0, 1});
        InetAddress v6 = InetAddress.getByAddress("localhost", new byte[]{0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 1});
        // The resolver lambda ignores the host and always answers v4 then v6, so any other order
        // printed below comes from the interceptor.
        DnsLookupFunction localDns = new DnsLookupFunction(new com.heytap.okhttp.extension.a(host -> Arrays.asList(v4, v6)), "api.example.com");
        // proceed ignores the request it receives and returns a Response holding the local answer;
        // the interceptor takes the host from request(), which always gives the fixed url.
        Response response = center.getLookupInterceptors().get(0).intercept(new Chain() {
            public Request request() {
                return new Request("https://api.example.com/");
            }

            public Response proceed(Request request) {
                Response answer = new Response();
                answer.setIpList(localDns.lookup("api.example.com"));
                return answer;
            }
        });
        for (IpInfo ip : response.getIpList()) {
            System.out.println("lookup answer in route order: " + ip.getInetAddress().getHostAddress());
        }
    }
}
