/*
 * Checks that DomainUnitStore saves a host's unit set to the database and finds it by a key tied
 * to the config's second value. A store built with another value therefore misses the row.
 */
package app.dns.unit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import app.net.common.LogLevel;
import app.net.common.Logger;
import app.net.common.impl.DeviceInfoProvider;
import app.net.dns.DatabaseHelper;
import app.net.dns.DnsConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Executors;

@RunWith(RobolectricTestRunner.class)
public class DomainUnitStoreTest {
    @Test
    public void savesDirectAndFindsByAugAndAdg() {
        Application app = RuntimeEnvironment.getApplication();
        Logger logger = new Logger(LogLevel.WARN);
        DatabaseHelper db = DatabaseHelper.create(app, logger, "dns", "");
        DnsConfig.DeviceResource resource = new DnsConfig.DeviceResource(logger, app.getSharedPreferences("dns", 0),
                new DeviceInfoProvider(app, logger, "dev", false), Executors.newSingleThreadExecutor());
        DomainUnitStore store = new DomainUnitStore(new DnsConfig("cn", "aug1"), resource, db, null);
        // An empty host is refused and nothing is saved.
        assertFalse(store.saveDirect("", "set", 0, "t", true));
        assertTrue(store.saveDirect("h.com", "set1", 0, "t", true));
        assertEquals("set1", store.findDnUnitSet("h.com"));

        // Clearing the static cache makes the next store read from the database, which shows the
        // row was persisted rather than only held in memory.
        DomainUnitStore.sharedCache = null;
        assertEquals("set1", new DomainUnitStore(new DnsConfig("cn", "aug1"), resource, db, null).findDnUnitSet("h.com"));
        // Same database but a different second config value, so the lookup misses and returns
        // null.
        assertNull(new DomainUnitStore(new DnsConfig("cn", "aug2"), resource, db, null).findDnUnitSet("h.com"));
        // An empty second value gives the key suffix -1 after the host and #.
        assertEquals("h.com#-1", new DomainUnitStore(new DnsConfig("cn", ""), resource, db, null).buildKey("h.com"));
    }
}
