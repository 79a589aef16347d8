/*
 * Checks that DnsIndex equality and hash code take in the host, port, tag map and both trailing
 * strings. It also checks that the mask argument of the seven-argument constructor nulls the
 * fields chosen by its bits, so indexes that differ only there compare equal.
 */
package app.dns.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import java.util.HashMap;

import org.junit.Test;

public class DnsIndexTest {

    /**
     * Builds a fresh one-entry map on every call, so equal indexes are compared across separate
     * map instances rather than one shared reference.
     */
    private static HashMap<String, String> tags(String value) {
        HashMap<String, String> map = new HashMap<>();
        map.put("k", value);
        return map;
    }

    @Test
    public void equalityAndHashCoverAllFiveFields() {
        DnsIndex index = new DnsIndex("h", 443, tags("v"), "unit", "cmcc");
        DnsIndex same = new DnsIndex("h", 443, tags("v"), "unit", "cmcc");
        assertEquals(index, same);
        assertEquals(index.hashCode(), same.hashCode());
        assertNotEquals(index, new DnsIndex("x", 443, tags("v"), "unit", "cmcc"));
        assertNotEquals(index, new DnsIndex("h", 80, tags("v"), "unit", "cmcc"));
        assertNotEquals(index, new DnsIndex("h", 443, tags("w"), "unit", "cmcc"));
        assertNotEquals(index, new DnsIndex("h", 443, tags("v"), "other", "cmcc"));
        assertNotEquals(index, new DnsIndex("h", 443, tags("v"), "unit", "ct"));
    }

    @Test
    public void maskBitsNullTheirFields() {
        // Mask 6 is bits 2 and 4, which null the port and the tag map. Mask 1 | 8 | 16 nulls the
        // two trailing strings while the host stays "h", so bit 1 does not clear the host.
        assertEquals(new DnsIndex("h", null, null, "unit", "cmcc"), new DnsIndex("h", 443, tags("v"), "unit", "cmcc", 6, null));
        assertEquals(new DnsIndex("h", 443, tags("v"), null, null), new DnsIndex("h", 443, tags("v"), "unit", "cmcc", 1 | 8 | 16, null));
    }
}
