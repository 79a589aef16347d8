package app.dns.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

import java.util.HashMap;

import org.junit.Test;

public class DnsIndexTest {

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
        DnsIndex index = new DnsIndex("h", 443, tags("v"), "unit", "cmcc", 6, null);
        assertEquals("h", index.host);
        assertNull(index.port);
        assertNull(index.tags);
        assertEquals("unit", index.dnUnit);
        assertEquals("cmcc", index.carrier);
        DnsIndex rest = new DnsIndex("h", 443, tags("v"), "unit", "cmcc", 1 | 8 | 16, null);
        assertEquals("h", rest.host);
        assertEquals(Integer.valueOf(443), rest.port);
        assertNull(rest.dnUnit);
        assertNull(rest.carrier);
    }
}
