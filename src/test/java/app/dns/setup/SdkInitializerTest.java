/*
 * Checks SdkInitializer.initialize end to end: first its guard clauses, then a full run against a
 * local DnsServer that serves the white list. The config's thread pool is a single-thread
 * executor, so every background task lands on it. Shutting it down and awaiting termination lets
 * the test count the finished tasks and read what the server received before asserting.
 */
package app.dns.setup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import app.dns.server.DnsServerApi;
import app.net.common.iinterface.IHttpDns;
import app.net.common.iinterface.UserAgentHolder;
import app.net.httpdns.HttpDnsManager;

import com.heytap.nearx.okhttp.extension.HeyConfig;
import com.heytap.nearx.okhttp3.OkHttpClient;
import com.heytap.nearx.tap.ad;
import com.heytap.nearx.tap.bv;
import com.heytap.nearx.taphttp.core.HeyCenter;
import com.heytap.nearx.taphttp.statitics.HttpStatHelper;

import localserver.DnsServer;

import net.zalrorix.whitelist.WhiteDnsLogic;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class SdkInitializerTest {

    @Test
    public void nullConfigGivesNullAndMissingContextThrows() {
        // A null config returns null, while a config with no context is rejected with
        // IllegalArgumentException.
        assertNull(SdkInitializer.INSTANCE.initialize(new OkHttpClient.Builder(), null));
        assertThrows(IllegalArgumentException.class,
                () -> SdkInitializer.INSTANCE.initialize(new OkHttpClient.Builder(), new HeyConfig()));
    }

    @Test
    public void initializeRegistersDnsAndRunsItsTasksOnTheGivenExecutor() throws Exception {
        DnsServer server = new DnsServer("a.com", "b.com");
        // Points the white-list request at the local server, which answers with a.com and b.com.
        System.setProperty("httpdns.server", server.address());
        // Clearing the static white-list cache forces a fresh fetch instead of reusing a list from
        // an earlier test.
        WhiteDnsLogic.whiteListCache = null;
        ThreadPoolExecutor executor = new ThreadPoolExecutor(1, 1, 0, TimeUnit.SECONDS, new LinkedBlockingQueue<>());
        HeyConfig config = new HeyConfig();
        config.context = RuntimeEnvironment.getApplication();
        config.appId = "app1";
        config.cloudProductId = "p1";
        config.threadPool = executor;
        config.httpDnsConfig.enabled = true;
        config.appTraceConfig.enabled = true;
        config.iPv6Config.useIpv6Switcher = true;
        OkHttpClient.Builder builder = new OkHttpClient.Builder();

        HeyCenter first = SdkInitializer.INSTANCE.initialize(builder, config);
        // The second call reuses the same builder with stats turned on. The builder still ends
        // with one interceptor, and only the second center gets an HttpStatHelper.
        config.statConfig.enable = true;
        HeyCenter second = SdkInitializer.INSTANCE.initialize(builder, config);
        executor.shutdown();
        assertTrue(executor.awaitTermination(20, TimeUnit.SECONDS));
        server.stop();

        // Four tasks ran on the given executor across both initializations.
        assertEquals(4, executor.getCompletedTaskCount());
        assertEquals(1, builder.interceptors().size());
        assertNull(first.getComponent(HttpStatHelper.class));
        assertNotNull(second.getComponent(HttpStatHelper.class));
        assertNotNull(first.getComponent(ad.class));
        assertEquals(1, first.getEventListeners().size());
        assertEquals(bv.a(), first.getComponent(UserAgentHolder.class).userAgent);
        // The first request the server got was for the white-list path, with the app's package
        // name in the TAP-APP header.
        assertEquals(DnsServerApi.WhiteList.INSTANCE.getPath(), server.received.get(0).path);
        assertEquals(config.context.getPackageName(), server.received.get(0).headers.get("TAP-APP").get(0));
        assertTrue(((HttpDnsManager) first.getComponent(IHttpDns.class)).getWhiteDnsLogic().isHostInWhiteList("b.com"));
    }
}
