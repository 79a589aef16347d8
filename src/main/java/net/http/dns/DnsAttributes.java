/*
 * A single shared holder of attribute key names, so the interceptors that set and read an
 * attribute use the same string.
 */
package net.http.dns;

/**
 * Keys of the request attributes that DNS interceptors set for the lookups after them.
 */
public final class DnsAttributes {
    public static final DnsAttributes INSTANCE = new DnsAttributes();

    private DnsAttributes() {
    }

    public String forceLocalDnsKey() {
        return "force_local_dns";
    }

    public String whiteListKey() {
        return "in_white_list";
    }
}
