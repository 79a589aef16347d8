/*
 * Tests HostConfigManager and the route listener against cloud configs that the test registers
 * itself. cloudConfig registers a one-entry host list (a.com with ipv6) for a product id and
 * builds the b_2 for it. Each test uses its own product id, so registrations don't collide. IP
 * scores come from penalties, and the tests check how a penalty is cut to an int, how it is scoped
 * to the current network, and that it survives concurrent updates.
 */
package hostconfig;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.cloudconfig.CloudConfigListener;
import app.cloudconfig.RouteSource;
import app.net.common.CallEvent;
import app.net.common.LogLevel;
import app.net.common.Logger;
import app.net.common.iinterface.ICall;
import app.net.common.iinterface.IDeviceInfo;

import com.heytap.ipswitcher.config.HostEntity;
import com.heytap.nearx.cloudconfig.b_2;
import com.heytap.nearx.taphttp.core.HeyCenter;
import com.heytap.nearx.taphttp.statitics.StatisticCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Proxy;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class HostConfigManagerTest {
    /**
     * Shared by the manager, the listener and the components each test registers on it, such as
     * device info and the statistic callback.
     */
    private final HeyCenter center = new HeyCenter(RuntimeEnvironment.getApplication(), new Logger(LogLevel.WARN));

    private b_2 cloudConfig(String productId) {
        b_2.register(productId, HostConfigApi.class, Arrays.asList(new HostEntity("a.com", "ipv6")));
        return new b_2.a().a(productId).a(center.getContext());
    }

    @Test
    public void strategiesLoadOnceAndAnEarlySyncRunsAfterTheLoad() {
        HostConfigManager manager = new HostConfigManager(center, cloudConfig("p5"));
        // Before any load, the lookup gives "default" and leaves a sync pending. Once
        // loadStrategies runs, that pending sync is cleared.
        assertEquals("default", manager.getStrategy("a.com", true));
        assertTrue(manager.syncing);
        manager.loadStrategies();
        assertFalse(manager.syncing);
        // Registering ipv4 and loading again still gives ipv6, which shows strategies are only
        // loaded once.
        b_2.register("p5", HostConfigApi.class, Arrays.asList(new HostEntity("a.com", "ipv4")));
        manager.loadStrategies();
        assertEquals("ipv6", manager.getStrategy("a.com", false));
        assertEquals("default", manager.getStrategy("b.com", false));
        // Unknown and blank hosts both fall back to "default".
        assertEquals("default", manager.getStrategy(" ", false));
    }

    @Test
    public void penaltiesArePerNetworkAndScoresTruncate() throws Exception {
        String[] network = {"WIFI"};
        // Every IDeviceInfo method returns network[0], which lets the test switch the current
        // network by changing that array slot.
        center.regComponent(IDeviceInfo.class, (IDeviceInfo) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{IDeviceInfo.class}, (proxy, method, args) -> network[0]));
        HostConfigManager manager = new HostConfigManager(center, cloudConfig("p6"));
        manager.penalizeIp("127.0.0.8");
        // After one penalty the score still reads 0, and after four it reads -1, so getIpScore
        // cuts off the fractional part of the penalty.
        assertEquals(0, manager.getIpScore("127.0.0.8"));
        for (int i = 0; i < 3; i++) {
            manager.penalizeIp("127.0.0.8");
        }
        assertEquals(-1, manager.getIpScore("127.0.0.8"));
        network[0] = "MOBILE";
        // On MOBILE the same IP scores 0, so penalties are recorded per network.
        assertEquals(0, manager.getIpScore("127.0.0.8"));

        // penalties from several threads at once are all kept
        Thread[] threads = new Thread[4];
        for (int t = 0; t < threads.length; t++) {
            threads[t] = new Thread(() -> {
                for (int i = 0; i < 10000; i++) {
                    manager.penalizeIp("127.0.0.6");
                }
            });
            threads[t].start();
        }
        for (int i = 0; i < 40000; i++) {
            manager.penalizeIp("127.0.0.5");
        }
        for (Thread thread : threads) {
            thread.join();
        }
        assertEquals(manager.getIpScore("127.0.0.5"), manager.getIpScore("127.0.0.6"));
    }

    @Test
    public void connectionFailuresArePenalisedAndReported() throws Exception {
        List<Map<String, String>> reports = new ArrayList<>();
        // Every report is expected to use event id 10002. Each report's values are collected so
        // the test can count them.
        center.regComponent(StatisticCallback.class, (context, appCode, eventId, values) -> {
            assertEquals("10002", eventId);
            reports.add(values);
        });
        CloudConfigListener listener = RouteSource.Companion.listener();
        // Before setup the listener has no config and gives "default". After setup it resolves
        // from the p7 list.
        assertEquals("default", listener.resolveRoute("a.com"));
        listener.setup(cloudConfig("p7"), center, "p7");
        assertEquals("ipv6", listener.resolveRoute("a.com"));

        ICall call = new ICall() {
        };
        // getByAddress attaches the host name without a DNS lookup, so the failed address carries
        // a.com and 127.0.0.9.
        InetSocketAddress failed = new InetSocketAddress(InetAddress.getByAddress("a.com", new byte[]{127, 0, 0, 9}), 443);
        listener.onEvent(CallEvent.CONNECTION_FAILED, call, "127.0.0.9");
        listener.onEvent(CallEvent.CONNECTION_FAILED, call);
        // A failure that carries the IP as a String, or no address at all, produces no report.
        // Only InetSocketAddress failures are reported.
        assertEquals(0, reports.size());
        for (int i = 0; i < 4; i++) {
            listener.onEvent(CallEvent.CONNECTION_FAILED, call, failed);
        }
        assertEquals(-1, listener.resolveIpScore("127.0.0.9"));
        assertEquals(4, reports.size());
        assertEquals("a.com", reports.get(0).get("host"));
        assertEquals("127.0.0.9", reports.get(0).get("address"));
    }
}
