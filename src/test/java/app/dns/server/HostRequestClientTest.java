/*
 * Runs HostRequestClient against local DnsServer instances to check the order in which it tries
 * hosts for the white-list request. It also checks how ServerHostResolver turns a ServerHostInfo
 * into a URL and a Host value. setUp registers app-info, request-handler and host-parser services
 * in HeyCenter's companion registry before each test. tearDown stops every server made through
 * start and clears the two system properties that activeHostFollowsEnv sets, so no active host
 * leaks into later tests.
 */
package app.dns.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import app.net.common.LogLevel;
import app.net.common.Logger;
import app.net.common.iinterface.IAppInfo;
import app.net.common.iinterface.IRequestHandler;
import app.net.common.impl.AppInfoProvider;
import app.net.common.impl.DeviceInfoProvider;
import app.net.common.service.HostParser;
import app.net.dns.DnsConfig.DeviceResource;
import app.net.dns.DnsConfig.Env;
import app.net.httpdns.DnsSettings.ApiEnv;

import com.heytap.httpdns.serverHost.ServerHostInfo;
import com.heytap.nearx.http.NearxRequest;
import com.heytap.nearx.okhttp.extension.HeyConfig;
import com.heytap.nearx.tap.y;
import com.heytap.nearx.taphttp.core.HeyCenter;

import localserver.DnsServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.net.URI;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Executors;

import kotlin.Pair;

@RunWith(RobolectricTestRunner.class)
public class HostRequestClientTest {
    /**
     * Every server started through start is kept here, so tearDown can stop them all even when an
     * assertion fails partway through.
     */
    private final List<DnsServer> servers = new ArrayList<>();

    @Before
    public void setUp() {
        HeyCenter.Companion.addService(IAppInfo.class, new AppInfoProvider(RuntimeEnvironment.getApplication(), null));
        HeyCenter.Companion.addService(IRequestHandler.class, new y(new HeyConfig.DnsTimeConfig()));
        HeyCenter.Companion.addService(HostParser.class, new HostParser());
    }

    @After
    public void tearDown() {
        for (DnsServer server : servers) {
            server.stop();
        }
        System.clearProperty("httpdns.server");
        System.clearProperty("httpdns.server.release");
    }

    private DnsServer start(String... domains) throws IOException {
        DnsServer server = new DnsServer(domains);
        servers.add(server);
        return server;
    }

    /**
     * Starts a server and stops it at once, yielding an address where nothing listens. This forces
     * a failed attempt at a chosen place in the fallback order.
     */
    private String dead() throws IOException {
        DnsServer server = new DnsServer();
        server.stop();
        return server.address();
    }

    /**
     * Splits the address with URI so host and port fill their own fields, while the full address
     * is kept as the fourth argument.
     */
    private static ServerHostInfo info(String address) {
        URI uri = URI.create(address);
        return new ServerHostInfo("http", uri.getHost(), uri.getPort(), address);
    }

    /**
     * Targets the white-list path. The parser takes the body and the checker rejects a null or
     * empty one, so an empty answer fails the check even when the HTTP exchange itself succeeds.
     */
    private static DnsRequest<String> request() {
        DnsRequest<String> request = new DnsRequest<>(DnsServerApi.WhiteList.INSTANCE.getPath(), false, Collections.emptyMap(), Collections.emptyMap(), true);
        request.setResponseParser(DnsResult::getBody);
        request.setResultChecker(body -> body != null && !body.isEmpty());
        return request;
    }

    /**
     * The resolver takes its host list, last active host and retry IPs from the arguments.
     * DeviceResource is backed by the preferences file named dns and a single-thread executor.
     */
    private static HostRequestClient client(List<ServerHostInfo> hosts, String active, List<String> retryIps) {
        Application app = RuntimeEnvironment.getApplication();
        Logger logger = new Logger(LogLevel.WARN);
        Env env = new Env(ApiEnv.RELEASE, "");
        ServerHostResolver resolver = new ServerHostResolver.Builder(env).setHostListCall(name -> hosts)
                .setRetryLastHost(() -> active).setRetryIpList(() -> retryIps).build();
        DeviceResource resource = new DeviceResource(logger, app.getSharedPreferences("dns", 0),
                new DeviceInfoProvider(app, logger, "dev", false), Executors.newSingleThreadExecutor());
        return new HostRequestClient(env, logger, null, resolver, resource);
    }

    @Test
    public void resolveTriesHostListThenActiveHostThenRetryIps() throws Exception {
        DnsServer listed = start("a.com");
        DnsServer active = start("b.com");
        // The first listed host is dead and the second answers a.com. The active host's server
        // must then have recorded nothing, which shows resolve stops at the first valid answer in
        // the list.
        assertEquals("a.com", client(Arrays.asList(info(dead()), info(listed.address())), active.address(), Collections.emptyList()).resolve(request()));
        assertTrue(active.received.isEmpty());
        // With every listed host dead, resolve falls back to the active host.
        assertEquals("b.com", client(Arrays.asList(info(dead())), active.address(), Collections.emptyList()).resolve(request()));
        // Retry IPs are given as host:port authority strings, not full URLs.
        String retry = URI.create(start("c.com").address()).getAuthority();
        assertEquals("c.com", client(Collections.emptyList(), dead(), Arrays.asList(retry)).resolve(request()));
        // When the list, the active host and the retry IPs all fail, resolve returns null rather
        // than throwing.
        assertNull(client(Collections.emptyList(), dead(), Collections.emptyList()).resolve(request()));
    }

    @Test
    public void serverDownOrEmptyAnswerFails() throws Exception {
        HostRequestClient client = client(Collections.emptyList(), "", Collections.emptyList());
        assertFalse(client.requestHost(dead(), null, request()).isSuccess());
        // A server started with no domains answers successfully, but its body is empty, so the
        // parsed result fails the request's checker.
        DnsResult empty = client.requestHost(start().address(), null, request());
        assertTrue(empty.isSuccess());
        assertFalse(request().isValid().invoke(request().onResult().invoke(empty)));
    }

    @Test
    public void resolveHostKeepsNamesAndGivesIpHostsAPort() throws Exception {
        ServerHostResolver resolver = ServerHostResolver.COMPANION.create(new Env(ApiEnv.RELEASE, ""));
        // A name host keeps its scheme and name, drops port 0 and gets an empty second value.
        assertEquals(new Pair<>("https://dns.example", ""), resolver.resolveHost(new ServerHostInfo("https", "dns.example", 0, "")));
        // a name host's empty second value sends no Host header
        List<NearxRequest> sent = new ArrayList<>();
        // Wraps the real handler in one that records each request, registered under
        // IRequestHandler so the request sent by requestHost can be inspected.
        y handler = new y(new HeyConfig.DnsTimeConfig());
        HeyCenter.Companion.addService(IRequestHandler.class, request -> {
            sent.add(request);
            return handler.doRequest(request);
        });
        client(Collections.emptyList(), "", Collections.emptyList()).requestHost(start().address(), "", request());
        assertFalse(sent.get(0).getHeaders().containsKey("Host"));
        // An IP host takes port 8443 and the Host value from the URL in the fourth field. A bare
        // name there gives the scheme's default port 443, and null gives port 80 for http with an
        // empty Host value.
        assertEquals(new Pair<>("https://1.2.3.4:8443", "dns.example"),
                resolver.resolveHost(new ServerHostInfo("https", "1.2.3.4", 0, "https://dns.example:8443")));
        assertEquals(new Pair<>("https://1.2.3.4:443", "dns.example"), resolver.resolveHost(new ServerHostInfo("https", "1.2.3.4", 0, "dns.example")));
        assertEquals(new Pair<>("http://1.2.3.4:80", ""), resolver.resolveHost(new ServerHostInfo("http", "1.2.3.4", 0, null)));
        assertNull(resolver.resolveHost(null));
    }

    @Test
    public void activeHostFollowsEnv() {
        // With both properties set, the release environment picks the release-specific one and the
        // test environment the common one.
        System.setProperty("httpdns.server", "http://common");
        System.setProperty("httpdns.server.release", "http://release");
        assertEquals("http://release", ServerHostResolver.COMPANION.create(new Env(ApiEnv.RELEASE, "")).getActiveHost());
        assertEquals("http://common", ServerHostResolver.COMPANION.create(new Env(ApiEnv.TEST, "")).getActiveHost());
    }
}
