/*
 * Robolectric test of AddressCache lookups against a real database. A host with no row returns
 * null. A host with a row is first read from the address table and then served from memory. This
 * is shown by emptying the table and still getting the very same object back.
 */
package app.dns.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.app.Application;
import android.content.ContentValues;

import app.net.common.LogLevel;
import app.net.common.Logger;
import app.net.common.impl.DeviceInfoProvider;
import app.net.dns.DatabaseHelper;
import app.net.dns.DnsConfig;

import com.heytap.httpdns.dnsList.AddressInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Executors;

@RunWith(RobolectricTestRunner.class)
public class AddressCacheTest {
    @Test
    public void findsInDatabaseOnMissThenFromCache() {
        Application app = RuntimeEnvironment.getApplication();
        Logger logger = new Logger(LogLevel.WARN);
        // A real database is created through the helper, so the cache reads the same address table
        // the test writes to.
        DatabaseHelper db = DatabaseHelper.create(app, logger, "dns", "");
        DeviceInfoProvider info = new DeviceInfoProvider(app, logger, "dev", false);
        AddressCache cache = new AddressCache(new DnsConfig("cn", " "),
                new DnsConfig.DeviceResource(logger, app.getSharedPreferences("dns", 0), info, Executors.newSingleThreadExecutor()), db);
        ContentValues row = new ContentValues();
        row.put("host", "a.com");
        row.put("type", "TYPE_HTTP");
        // The carrier comes from the same DeviceInfoProvider that the cache is built with.
        row.put("carrier", info.getCarrier());
        db.getWritableDatabase().insert("address", null, row);

        assertNull(cache.findAddress("b.com"));
        AddressInfo found = cache.findAddress("a.com");
        assertNotNull(found);
        // With the table emptied only the cache can still answer, and assertSame requires the
        // identical object, not an equal copy.
        db.getWritableDatabase().delete("address", null, null);
        assertSame(found, cache.findAddress("a.com"));
        // a blank aug ends the key in "-1"
        assertEquals("a.comx-1", cache.buildKey("a.com", "x"));
    }
}
