/*
 * Function from a host name to a list of IpInfo entries. The entries come from the DNS object's
 * lookup, and each one is tagged as a local DNS answer. Resolution errors reach the caller without
 * wrapping.
 */
package app.dns.setup;

import app.core.dns.DnsType;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import okhttp3.httpdns.IpInfo;

public final class DnsLookupFunction extends Lambda<List<? extends IpInfo>>
        implements Function1<String, List<? extends IpInfo>> {
    public final com.heytap.okhttp.extension.a dns;
    public final String hostname;

    public DnsLookupFunction(com.heytap.okhttp.extension.a dns, String hostname) {
        super(1);
        this.dns = dns;
        this.hostname = hostname;
    }

    public final List<IpInfo> lookup(String host) {
        try {
            Iterable<InetAddress> addresses = dns.c().lookup(host);
            // collectionSizeOrDefault uses the result's size as capacity, or 10 when the result is
            // not a Collection.
            ArrayList<IpInfo> ipInfos = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(addresses, 10));
            for (InetAddress address : addresses) {
                // Each entry carries the hostname given to the constructor, not the host argument,
                // and its own one-element list holding the same address.
                ipInfos.add(new IpInfo(hostname, DnsType.TYPE_LOCAL.value(), 0L, null, null, 0, 0, null, 0, 0L, null, 0L,
                        address, new CopyOnWriteArrayList<>(CollectionsKt.listOf(address)), 0L, 20476, null));
            }
            return ipInfos;
        } catch (Throwable e) {
            // sneakyThrow never returns; the throw keyword only tells the compiler that this path
            // ends.
            throw sneakyThrow(e);
        }
    }

    @Override
    public List<? extends IpInfo> invoke(String host) {
        return lookup(host);
    }

    // rethrows lookup failures unchanged, including checked ones
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
