/*
 * Resolves a host to a cached AddressInfo, keyed by host, carrier and the config's aug value.
 * Every instance shares one CacheStore held in a static field. Provider creates that store under a
 * class lock the first time any instance asks for its cache, using the executor from that
 * instance's DeviceResource. findAddress builds the key, reads the shared cache through a source
 * that queries DatabaseHelper for the host and carrier, and returns the first entry or null.
 */
package app.dns.cache;

import app.net.common.iinterface.IDeviceInfo;
import app.net.base.model.RequestType;
import app.net.common.util.StringUtils;
import app.net.dns.DatabaseHelper;
import app.net.dns.DnsConfig;
import app.net.dns.DnsConfig.DeviceResource;

import com.heytap.httpdns.dnsList.AddressInfo;

import net.http.common.CacheStore;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import java.util.concurrent.ExecutorService;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * 地址缓存管理类
 */
public final class AddressCache {
    // Shared by all instances, created on first use
    public static volatile CacheStore<AddressInfo> sharedCache;

    public static final Provider FACTORY = new Provider(null);

    @NotNull
    public final DnsConfig dnsConfig;

    @NotNull
    public final DeviceResource deviceResource;

    @NotNull
    public final DatabaseHelper database;

    /**
     * Deferred so that the shared cache and the executor lookup happen on the first
     * getAddressCache call rather than in the constructor; the lazy keeps the result, so later
     * calls skip Provider entirely.
     */
    @NotNull
    public final Lazy<CacheStore<AddressInfo>> addressCacheLazy;
    public final Lazy<IDeviceInfo> deviceInfoLazy;

    public AddressCache(@NotNull DnsConfig dnsConfig, @NotNull DeviceResource deviceResource, @NotNull DatabaseHelper database) {
        Intrinsics.checkNotNullParameter(dnsConfig, "dnsConfig");
        Intrinsics.checkNotNullParameter(deviceResource, "deviceResource");
        Intrinsics.checkNotNullParameter(database, "database");
        this.dnsConfig = dnsConfig;
        this.deviceResource = deviceResource;
        this.database = database;
        this.addressCacheLazy = LazyKt.lazy(() -> FACTORY.getOrCreate(getDeviceResource().getExecutor()));
        this.deviceInfoLazy = LazyKt.lazy(() -> getDeviceResource().getDeviceInfo());
    }

    public static final void setSharedCache(CacheStore<AddressInfo> cache) {
        sharedCache = cache;
    }

    public static final CacheStore<AddressInfo> getSharedCache() {
        return sharedCache;
    }

    @Nullable
    public final AddressInfo findAddress(@NotNull String host) {
        Intrinsics.checkNotNullParameter(host, "host");
        // The carrier is read from the device info on each call rather than stored, and it feeds
        // both the key and the database query.
        String carrier = getDeviceInfo().getCarrier();
        String key = buildKey(host, carrier);

        // Falls back to the database when the cache has no entry for the key
        return (AddressInfo) CollectionsKt.firstOrNull(
                getAddressCache().localSource(() -> {
                    // The database query ignores aug and uses an empty carrier when none is known,
                    // while the cache key includes both; a null row becomes an empty list, so
                    // firstOrNull returns null.
                    AddressInfo address = getDatabase().queryAddress(host, RequestType.TYPE_HTTP, StringUtils.orEmpty(carrier));
                    if (address == null) {
                        return CollectionsKt.emptyList();
                    }
                    return CollectionsKt.listOf(address);
                }).forKey(key).get()
        );
    }

    @NotNull
    public final String buildKey(@NotNull String host, @Nullable String carrier) {
        Intrinsics.checkNotNullParameter(host, "host");
        String aug = dnsConfig.getAug();
        // Concatenates without separators; a null carrier is appended as the text "null" and a
        // blank aug becomes "-1", so host "a.com" with a null carrier and blank aug gives
        // "a.comnull-1".
        return host + carrier + (StringsKt.isBlank(aug) ? "-1" : aug);
    }

    @NotNull
    public final CacheStore<AddressInfo> getAddressCache() {
        return addressCacheLazy.getValue();
    }

    @NotNull
    public final DeviceResource getDeviceResource() {
        return deviceResource;
    }

    @NotNull
    public final DatabaseHelper getDatabase() {
        return database;
    }

    public final IDeviceInfo getDeviceInfo() {
        return deviceInfoLazy.getValue();
    }

    public static final class Provider {
        public Provider() {
        }

        public Provider(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        @NotNull
        public final CacheStore<AddressInfo> getOrCreate(@NotNull ExecutorService executor) {
            Intrinsics.checkNotNullParameter(executor, "executor");
            // Double-checked creation: the unlocked read skips the lock once the volatile field is
            // set, and the second read inside the lock stops two threads from each creating a
            // cache. The executor passed on later calls is not used.
            if (AddressCache.getSharedCache() == null) {
                synchronized (AddressCache.class) {
                    if (AddressCache.getSharedCache() == null) {
                        AddressCache.setSharedCache(CacheStore.Companion.create(executor));
                    }
                }
            }
            CacheStore<AddressInfo> cache = AddressCache.getSharedCache();
            Intrinsics.checkNotNull(cache);
            return cache;
        }
    }
}
