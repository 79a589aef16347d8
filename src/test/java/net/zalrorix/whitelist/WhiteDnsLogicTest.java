/*
 * Tests WhiteDnsLogic against a local DnsServer that answers whitelist requests with a.com and
 * b.com. It covers first-run seeding, lookups that start background fetches, refresh, the
 * registered lookup interceptor and the parser. Background work runs on one single-thread
 * executor. The tests wait for it by submitting an empty task and blocking on get: the executor
 * runs tasks in order, so once the empty task is done, any earlier fetch has finished.
 */
package net.zalrorix.whitelist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ContentValues;
import android.content.SharedPreferences;
import android.database.DatabaseUtils;

import app.core.api.ConnectionEvictor;
import app.dns.server.DnsResult;
import app.dns.setup.SdkInitializer;
import app.dns.server.HostRequestClient;
import app.dns.server.ServerHostResolver;
import app.net.common.LogLevel;
import app.net.common.Logger;
import app.net.common.iinterface.IAppInfo;
import app.net.common.iinterface.IRequestHandler;
import app.net.common.impl.AppInfoProvider;
import app.net.common.impl.DeviceInfoProvider;
import app.net.dns.DatabaseHelper;
import app.net.dns.DnsConfig;
import app.net.httpdns.DnsSettings;
import app.service.EvictorRegistry;

import com.heytap.httpdns.whilteList.DomainWhiteEntity;
import com.heytap.nearx.okhttp.extension.HeyConfig;
import com.heytap.nearx.okhttp3.OkHttpClient;
import com.heytap.nearx.tap.y;
import com.heytap.nearx.taphttp.core.HeyCenter;

import localserver.DnsServer;

import net.http.common.intercept.Interceptor;
import net.http.common.intercept.chain.Chain;
import net.http.common.model.Request;
import net.http.common.model.Response;
import net.http.dns.DnsAttributes;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

@RunWith(RobolectricTestRunner.class)
public class WhiteDnsLogicTest {
    /**
     * Static and single-threaded, so that submitting an empty task and blocking on it works as a
     * barrier for all background work.
     */
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The same preferences are handed to DeviceResource. One test writes dn_list_pull_time here to
     * age the list.
     */
    private final SharedPreferences sp = app.getSharedPreferences("dns", 0);
    private DnsServer server;
    private DatabaseHelper db;
    private WhiteDnsLogic logic;

    @Before
    public void setUp() throws Exception {
        // The cache is static, so it is cleared to give each test a logic with nothing pulled yet.
        WhiteDnsLogic.whiteListCache = null;
        // This server answers the whitelist request with the hosts given here. Built with none, as
        // in a later test, it gives an empty answer.
        server = new DnsServer("a.com", "b.com");
        System.setProperty("httpdns.server", server.address());
        // Registered on the static HeyCenter companion, where the request code looks up app info
        // (the TAP-APP header carries the package name) and the request handler.
        HeyCenter.Companion.addService(IAppInfo.class, new AppInfoProvider(RuntimeEnvironment.getApplication(), null));
        HeyCenter.Companion.addService(IRequestHandler.class, new y(new HeyConfig.DnsTimeConfig()));
        Logger logger = new Logger(LogLevel.WARN);
        DnsConfig.Env env = new DnsConfig.Env(DnsSettings.ApiEnv.RELEASE, "");
        DnsConfig.DeviceResource resource = new DnsConfig.DeviceResource(logger, sp, new DeviceInfoProvider(app, logger, "dev", false), EXECUTOR);
        // Holds both the white domains that stored() reads and the address table that refresh
        // clears.
        db = DatabaseHelper.create(app, logger, "dns", "");
        HostRequestClient client = new HostRequestClient(env, logger, null, ServerHostResolver.COMPANION.create(env), resource);
        logic = new WhiteDnsLogic(env, new DnsConfig("cn", ""), resource, db, client, null);
    }

    @After
    public void tearDown() throws Exception {
        // Waits for any fetch still queued, so that none is running when the server stops.
        EXECUTOR.submit(() -> { }).get();
        server.stop();
        System.clearProperty("httpdns.server");
    }

    /**
     * Lists the hosts in the white-domain table, in the order the query returns them.
     */
    private List<String> stored() {
        List<String> hosts = new ArrayList<>();
        for (DomainWhiteEntity entity : db.queryWhiteDomains()) {
            hosts.add(entity.getHost());
        }
        return hosts;
    }

    @Test
    public void seedsOnFirstRunOnlyAndFetchesFromTheServer() throws Exception {
        logic.initInnerWhiteList(Arrays.asList("seed.com"));
        logic.initInnerWhiteList(Arrays.asList("other.com"));
        // Seeding happens only while the store is empty, so the second list is ignored.
        assertEquals(Arrays.asList("seed.com"), stored());
        // a hit on a list never pulled still fetches in the background
        assertTrue(logic.isHostInWhiteList("seed.com"));
        EXECUTOR.submit(() -> { }).get();
        assertEquals("/whitelist", server.received.get(0).path);
        assertEquals(app.getPackageName(), server.received.get(0).headers.getFirst("TAP-APP"));
        // The fetched list replaces the seed, so seed.com is gone.
        assertEquals(Arrays.asList("a.com", "b.com"), stored());
        assertTrue(logic.isHostInWhiteList("a.com"));
        // Only exact hosts match; a subdomain of a listed host does not.
        assertFalse(logic.isHostInWhiteList("x.a.com"));
        assertFalse(logic.isWhiteListExpired());
    }

    @Test
    public void missWithNothingPulledFetches() throws Exception {
        // A miss returns false at once, but because nothing has been pulled it still starts a
        // fetch. After the barrier, a.com is found.
        assertFalse(logic.isHostInWhiteList("a.com"));
        EXECUTOR.submit(() -> { }).get();
        assertTrue(logic.isHostInWhiteList("a.com"));
    }

    @Test
    public void refreshStoresStampsAndNotifiesEvictors() throws Exception {
        List<String> evicted = new ArrayList<>();
        EvictorRegistry.INSTANCE.addListener(new ConnectionEvictor() {
            public void evictHosts(List<String> hosts) {
                evicted.addAll(hosts);
            }

            public void evictHost(String host, List<String> ips) {
            }
        });
        // Adds an address row for a.com under the key built from the host and the current network
        // key. The test can then check that refresh clears its lately_ip.
        ContentValues address = new ContentValues();
        address.put("dns_key", logic.buildDnsKey("a.com", logic.getDeviceResource().getDeviceInfo().getNetworkKey()));
        address.put("host", "a.com");
        address.put("lately_ip", "127.0.0.2");
        db.getWritableDatabase().insert("address", null, address);
        assertTrue(logic.isWhiteListExpired());
        // Refresh stores the fetched list, nulls lately_ip for listed hosts, passes the hosts to
        // every registered evictor and stamps the pull time.
        assertTrue(logic.refreshWhiteList());
        assertEquals(Arrays.asList("a.com", "b.com"), stored());
        assertNull(DatabaseUtils.stringForQuery(db.getReadableDatabase(), "SELECT lately_ip FROM address", null));
        assertEquals(Arrays.asList("a.com", "b.com"), evicted);
        assertFalse(logic.isWhiteListExpired());
        // Moving the pull time 604800000 ms (seven days) back is enough for the list to count as
        // expired again.
        sp.edit().putLong("dn_list_pull_time", System.currentTimeMillis() - 604800000L).apply();
        assertTrue(logic.isWhiteListExpired());

        // While requesting is set, refresh returns false without fetching.
        logic.requesting.set(true);
        assertFalse(logic.refreshWhiteList());
        logic.requesting.set(false);
        // an empty answer keeps the stored list
        server.stop();
        // A server with no hosts gives the empty answer.
        server = new DnsServer();
        System.setProperty("httpdns.server", server.address());
        assertFalse(logic.refreshWhiteList());
        assertEquals(Arrays.asList("a.com", "b.com"), stored());
    }

    @Test
    public void registeredInterceptorMarksForceLocalAndWhiteListHosts() throws Exception {
        HeyConfig config = new HeyConfig();
        config.context = app;
        config.appId = "d2";
        config.threadPool = EXECUTOR;
        config.httpDnsConfig.enabled = true;
        // Builds the centre with HTTP DNS on and app id d2. The barrier then waits for its setup
        // work on the executor.
        HeyCenter center = SdkInitializer.INSTANCE.initialize(new OkHttpClient.Builder(), config);
        EXECUTOR.submit(() -> { }).get();
        // A force-local flag is read from the "net_dns_d2" preferences, under
        // "gslb_force_local_dns_" followed by the host.
        app.getSharedPreferences("net_dns_d2", 0).edit().putBoolean("gslb_force_local_dns_local.com", true).apply();
        DomainWhiteInterceptor interceptor = null;
        // If several DomainWhiteInterceptor instances are registered, the last one found is the
        // one used.
        for (Interceptor registered : center.getLookupInterceptors()) {
            if (registered instanceof DomainWhiteInterceptor) {
                interceptor = (DomainWhiteInterceptor) registered;
            }
        }
        assertEquals(true, run(interceptor, "https://a.com/p").getAttribute(DnsAttributes.INSTANCE.whiteListKey()));
        Request local = run(interceptor, "https://local.com/");
        assertEquals(true, local.getAttribute(DnsAttributes.INSTANCE.forceLocalDnsKey()));
        // A force-local host gets only the force-local attribute; the whitelist attribute stays
        // unset.
        assertNull(local.getAttribute(DnsAttributes.INSTANCE.whiteListKey()));
        assertEquals(false, run(interceptor, "https://d.com/").getAttribute(DnsAttributes.INSTANCE.whiteListKey()));
    }

    /**
     * Passes a request through the interceptor with a chain that checks the same request object is
     * passed on and answers with a fixed response. It asserts that the response comes back
     * unchanged, then returns the request so the caller can read the attributes set on it.
     */
    private static Request run(DomainWhiteInterceptor interceptor, String url) throws Exception {
        Request request = new Request(url);
        Response answer = new Response();
        assertSame(answer, interceptor.intercept(new Chain() {
            public Request request() {
                return request;
            }

            public Response proceed(Request next) {
                assertSame(request, next);
                return answer;
            }
        }));
        return request;
    }

    @Test
    public void parserDropsBlankParts() {
        WhiteListParser parser = new WhiteListParser(logic.getRequestCall(), new RequestCallFactory(logic));
        // The empty and blank parts between the commas are dropped, leaving a.com and b.com in
        // order.
        List<DomainWhiteEntity> list = parser.parseWhiteList(new DnsResult("a.com,, ,b.com", true, "1", ""));
        assertEquals(2, list.size());
        assertEquals("b.com", list.get(1).getHost());
        assertNull(parser.parseWhiteList(null));
    }
}
