/*
 * Exercises the adapters that link the HTTP client to the DNS layer: a host evictor registered
 * with EvictorRegistry, recorders that write failures into the call's CallStat, and suppliers for
 * the logger and response headers. It also covers the cloud-config version header round trip and a
 * DNS lookup wrapper that yields IpInfo values. JUnit makes a new instance per test method, so the
 * HeyCenter in center is rebuilt for each test and no state carries between them.
 */
package app.dns.setup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import app.core.dns.DnsType;
import app.net.common.LogLevel;
import app.net.common.Logger;
import app.service.EvictorRegistry;

import com.heytap.nearx.cloudconfig.b_2;
import com.heytap.nearx.okhttp3.Call;
import com.heytap.nearx.okhttp3.OkHttpClient;
import com.heytap.nearx.okhttp3.Request;
import com.heytap.nearx.okhttp3.Response;
import com.heytap.nearx.tap.cr;
import com.heytap.nearx.tap.en;
import com.heytap.nearx.taphttp.core.HeyCenter;
import com.heytap.nearx.taphttp.statitics.HttpStatHelper;
import com.heytap.nearx.taphttp.statitics.bean.CallStat;
import com.heytap.okhttp.extension.a;
import com.heytap.okhttp.extension.r;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import okhttp3.httpdns.IpInfo;

@RunWith(RobolectricTestRunner.class)
public class ClientHooksTest {
    private final HeyCenter center = new HeyCenter(RuntimeEnvironment.getApplication(), new Logger(LogLevel.WARN));

    @Test
    public void evictorRegistersItselfAndDropsTheHostsConnections() {
        OkHttpClient client = new OkHttpClient();
        Socket pooled = new Socket();
        client.connectionPool().put("a.com", pooled);
        client.connectionPool().put("b.com", new Socket());
        // Building the evictor registers it. The white-list update for a.com then closes only that
        // host's pooled socket, leaving the b.com connection as the single one in the pool.
        new OkHttpHostEvictor(client);
        EvictorRegistry.INSTANCE.onWhiteListUpdated(Collections.singletonList("a.com"));
        assertTrue(pooled.isClosed());
        assertEquals(1, client.connectionPool().connectionCount());
    }

    @Test
    public void failuresAreWrittenToTheCallStatAndEndTheQuicCall() {
        CallStat stat = new CallStat();
        Request request = new Request().tag(CallStat.class, stat).tag(String.class, "t1");
        Call call = new Call(request);
        OkHttpClient client = new OkHttpClient();
        // The client's center and its HttpStatHelper are both set before any failure is reported,
        // since the recorders below write through that client.
        client.heyCenter = center;
        center.regComponent(HttpStatHelper.class, new HttpStatHelper(center, null, null, null));
        cr streamAllocation = new cr();
        streamAllocation.a(new en());
        CallStatRecorder.onRequestFailed(client, call, request, streamAllocation, new IOException("reset"));
        CallStatRecorder.onCallFailed(client, call, new IllegalStateException("gone"));
        // Both failures are appended in call order as class name, colon and message, with no
        // separator between entries. The QUIC flag ends up false, and h() on the stream allocation
        // returns null after the request failure.
        assertEquals("java.io.IOException:resetjava.lang.IllegalStateException:gone", stat.getHttpStat().getErrorMessage().toString());
        assertEquals(Boolean.FALSE, stat.getHttpStat().quicSuccess);
        assertNull(streamAllocation.h());
        // The tag is read by class from the request the call was built with.
        assertEquals("t1", new CallTagProvider(call).getTag(String.class));
    }

    @Test
    public void loggerAndHeadersComeFromTheExtensionAndResponse() {
        // The supplier yields the center's logger through the extension, and null when the
        // extension has no center.
        assertSame(center.getLogger(), new LoggerSupplier(new r(center)).invoke());
        assertNull(new LoggerSupplier(new r(null)).invoke());
        // A name absent from the response's header map yields null.
        HeaderGetter getter = new HeaderGetter(new Response(Collections.singletonMap("X-A", "1")), null, null);
        assertEquals("1", getter.invoke("X-A"));
        assertNull(getter.invoke("X-B"));
    }

    @Test
    public void confVersionRoundTripsOnlyForTheOwnTag() {
        b_2 cloudConfig = new b_2.a().a("p1").a(center.getContext());
        ConfVersionHeaderProvider provider = new ConfVersionHeaderProvider(cloudConfig);
        // Before any response is parsed, the header carries the product id with version 0.
        assertEquals("p1:0", provider.getHeaders("u").get("TAP-APP-CONF-VER"));
        HeaderConfVersionListener listener = new HeaderConfVersionListener(cloudConfig, center, "p1");
        // Only a value tagged with this listener's own product id p1 is kept: p2:9 is ignored, so
        // the header stays p1:7. After p1:x, the header reads p1:0 again.
        listener.onHeaderParsed("u", name -> "p1:7");
        listener.onHeaderParsed("u", name -> "p2:9");
        assertEquals("p1:7", provider.getHeaders("u").get("TAP-APP-CONF-VER"));
        listener.onHeaderParsed("u", name -> "p1:x");
        assertEquals("p1:0", provider.getHeaders("u").get("TAP-APP-CONF-VER"));
    }

    @Test
    public void localLookupsBecomeLocalIpInfos() throws Exception {
        InetAddress first = InetAddress.getByAddress("h", new byte[]{127, 0, 0, 2});
        InetAddress second = InetAddress.getByAddress("h", new byte[]{127, 0, 0, 3});
        // Each address from the wrapped lookup becomes an IpInfo with the constructor's host h.com
        // and the local DNS type, and keeps the same InetAddress instance. The argument x does not
        // change the host.
        List<? extends IpInfo> infos = new DnsLookupFunction(new a(host -> Arrays.asList(first, second)), "h.com").invoke("x");
        assertEquals(2, infos.size());
        assertEquals("h.com", infos.get(1).getHost());
        assertEquals(DnsType.TYPE_LOCAL.value(), infos.get(1).getDnsType());
        assertSame(second, infos.get(1).getInetAddress());
    }
}
