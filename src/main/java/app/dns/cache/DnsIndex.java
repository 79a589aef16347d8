/*
 * Value type identifying a DNS lookup by host plus optional port, tags, dnUnit and carrier, with
 * equals, hashCode and toString all built from those five fields.
 */
package app.dns.cache;

import java.util.HashMap;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class DnsIndex {
    @NotNull
    public final String host;

    @Nullable
    public final Integer port;

    @Nullable
    public final HashMap<String, String> tags;

    /**
     * dnUnit and carrier are mutable but feed equals and hashCode, so changing either while the
     * object is a key in a hash-based collection leaves it filed under its old hash.
     */
    @Nullable
    public String dnUnit = null;

    @Nullable
    public String carrier = null;

    public DnsIndex(@NotNull String host, @Nullable Integer port, @Nullable HashMap<String, String> tags, @Nullable String dnUnit, @Nullable String carrier) {
        Intrinsics.checkNotNullParameter(host, "host");
        this.host = host;
        this.port = port;
        this.tags = tags;
        this.dnUnit = dnUnit;
        this.carrier = carrier;
    }

    // Bits of mask mark parameters left to their default (null)
    public DnsIndex(String host, Integer port, HashMap tags, String dnUnit, String carrier, int mask, DefaultConstructorMarker marker) {
        // Bit 1 (host) is not checked, so host is always passed through; for example, mask 24
        // (8+16) keeps port and tags and sets dnUnit and carrier to null.
        this(host, (mask & 2) != 0 ? null : port, (mask & 4) != 0 ? null : tags, (mask & 8) != 0 ? null : dnUnit, (mask & 16) != 0 ? null : carrier);
    }

    @NotNull
    public final String getHost() {
        return this.host;
    }

    @Nullable
    public final Integer getPort() {
        return this.port;
    }

    @Override
    public boolean equals(@Nullable Object o) {
        if (this == o) {
            return true;
        }
        if (o instanceof DnsIndex) {
            DnsIndex dnsIndex = (DnsIndex) o;
            // Tags compare by map contents, so two indexes holding equal but distinct maps are
            // equal.
            if (Intrinsics.areEqual(this.host, dnsIndex.host) && Intrinsics.areEqual(this.port, dnsIndex.port) && Intrinsics.areEqual(this.tags, dnsIndex.tags) && Intrinsics.areEqual(this.dnUnit, dnsIndex.dnUnit) && Intrinsics.areEqual(this.carrier, dnsIndex.carrier)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public int hashCode() {
        String host = this.host;
        // Uses the standard 31-multiplier chain in field order; host "a" with every other field
        // null gives 97 * 31^4 = 89581537.
        int hostHash = (host != null ? host.hashCode() : 0) * 31;
        Integer port = this.port;
        int portHash = (hostHash + (port != null ? port.hashCode() : 0)) * 31;
        HashMap<String, String> tags = this.tags;
        int tagsHash = (portHash + (tags != null ? tags.hashCode() : 0)) * 31;
        String dnUnit = this.dnUnit;
        int dnUnitHash = (tagsHash + (dnUnit != null ? dnUnit.hashCode() : 0)) * 31;
        String carrier = this.carrier;
        return dnUnitHash + (carrier != null ? carrier.hashCode() : 0);
    }

    @Override
    @NotNull
    public String toString() {
        return "DnsIndex(host=" + this.host + ", port=" + this.port + ", tags=" + this.tags + ", dnUnit=" + this.dnUnit + ", carrier=" + this.carrier + ")";
    }
}
