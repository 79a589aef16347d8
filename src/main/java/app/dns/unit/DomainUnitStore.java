/*
 * Stores and looks up the dnUnit set assigned to a host, keyed by host and the config's aug value.
 * All instances share one CacheStore held in a static field. Provider creates it under a class
 * lock on first use, with the executor from the caller's DeviceResource. saveDirect writes one
 * entity to both the shared cache and the database. findDnUnitSet reads the cache, which falls
 * back to database rows filtered by the current aug and the device's adg.
 */
package app.dns.unit;

import app.net.common.Logger;
import app.net.dns.DatabaseHelper;
import app.net.dns.DnsConfig;
import app.net.dns.DnsConfig.DeviceResource;

import com.heytap.httpdns.domainUnit.DomainUnitEntity;
import com.heytap.nearx.taphttp.statitics.HttpStatHelper;

import net.http.common.CacheStore;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import java.util.ArrayList;
import java.util.Collection;
import java.util.concurrent.ExecutorService;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class DomainUnitStore {

    public static final Provider FACTORY = new Provider(null);
    public static final String DEFAULT_SUFFIX = "-1";
    public static final String TAG = "DnUnitLogic";
    @NotNull
    public static final String NULL_SET_MARKER = "special-null-set";
    // Shared by all instances, created on first use
    public static volatile CacheStore<DomainUnitEntity> sharedCache;

    @NotNull
    public final DnsConfig dnsConfig;

    @NotNull
    public final DeviceResource deviceResource;

    @NotNull
    public final DatabaseHelper databaseHelper;

    /**
     * Untyped Lazy for the DeviceResource logger; getLogger casts its value back to Logger.
     */
    public final Lazy loggerLazy;

    /**
     * Deferred so the shared cache is created on the first getUnitCache call, not in the
     * constructor.
     */
    @NotNull
    public final Lazy<CacheStore<DomainUnitEntity>> unitCache;

    public DomainUnitStore(@NotNull DnsConfig dnsConfig, @NotNull DeviceResource deviceResource, @NotNull DatabaseHelper databaseHelper, @Nullable HttpStatHelper statHelper) {
        Intrinsics.checkNotNullParameter(dnsConfig, "dnsConfig");
        Intrinsics.checkNotNullParameter(deviceResource, "deviceResource");
        Intrinsics.checkNotNullParameter(databaseHelper, "databaseHelper");
        this.dnsConfig = dnsConfig;
        this.deviceResource = deviceResource;
        this.databaseHelper = databaseHelper;
        this.loggerLazy = LazyKt.lazy(() -> getDeviceResource().getLogger());
        this.unitCache = LazyKt.lazy(() -> FACTORY.getOrCreate(getDeviceResource().getExecutor()));
    }

    public static final void setSharedCache(CacheStore<DomainUnitEntity> cache) {
        sharedCache = cache;
    }

    public static final String getNullSetMarker() {
        return NULL_SET_MARKER;
    }

    public static final CacheStore<DomainUnitEntity> getSharedCache() {
        return sharedCache;
    }

    public final Logger getLogger() {
        return (Logger) loggerLazy.getValue();
    }

    public final boolean saveDirect(@NotNull String host, @NotNull String dnUnitSet, long expireTime, @NotNull String type, boolean sync) {
        Intrinsics.checkNotNullParameter(host, "host");
        Intrinsics.checkNotNullParameter(dnUnitSet, "dnUnitSet");
        Intrinsics.checkNotNullParameter(type, "type");
        // An empty host or dnUnit set is rejected with false before anything is logged or written.
        if ((host.length() == 0) || (dnUnitSet.length() == 0)) {
            return false;
        }
        Logger.info(getLogger(), TAG, "directSave. host:" + host + ", dnUnitSet:" + dnUnitSet + ", expiredTime:" + expireTime + ",type:" + type + " , sync:" + sync, null, null, 12, null);
        // Mask 56 (8+16+32) leaves the fourth to sixth constructor arguments to their defaults;
        // aug and adg are set afterwards, so the stored row carries the same aug that buildKey
        // used and the adg that findDnUnitSet filters on.
        DomainUnitEntity domainUnitEntity = new DomainUnitEntity(dnUnitSet, 0, host, null, null, 0, 56, null);
        String key = buildKey(host);
        domainUnitEntity.setAug(getDnsConfig().getAug());
        domainUnitEntity.setAdg(deviceResource.getDeviceInfo().getAdg());
        // The key's cache entry becomes a list holding only this entity, then the same entity is
        // saved to the database.
        getUnitCache().editor().put(key, CollectionsKt.listOf(domainUnitEntity));
        this.databaseHelper.saveDomainUnit(domainUnitEntity);
        return true;
    }

    @NotNull
    public final DnsConfig getDnsConfig() {
        return dnsConfig;
    }

    @Nullable
    public final String findDnUnitSet(@NotNull String host) {
        Intrinsics.checkNotNullParameter(host, "host");
        String key = buildKey(host);
        // On a cache miss, load the entries matching the current aug and adg from the database
        DomainUnitEntity entity = (DomainUnitEntity) CollectionsKt.firstOrNull(getUnitCache().localSource(() -> {
            String aug = getDnsConfig().getAug();
            // Both filters use exact equality, so a row with a null aug matches only when the
            // config's aug is also null, and rows saved under another aug or adg are skipped.
            Iterable sourceList = databaseHelper.queryDomainUnits(host);
            Collection augMatches = new ArrayList();
            for (Object element : sourceList) {
                if (Intrinsics.areEqual(((DomainUnitEntity) element).getAug(), aug)) {
                    augMatches.add(element);
                }
            }
            Collection result = new ArrayList();
            for (Object element : augMatches) {
                if (Intrinsics.areEqual(((DomainUnitEntity) element).getAdg(), getDeviceResource().getDeviceInfo().getAdg())) {
                    result.add(element);
                }
            }
            return (ArrayList<DomainUnitEntity>) result;
        }).forKey(key).get());
        // Only the first matching entity counts; no match, or an empty list from the cache, gives
        // null.
        return entity != null ? entity.getDnUnitSet() : null;
    }

    @NotNull
    public final DeviceResource getDeviceResource() {
        return deviceResource;
    }

    @NotNull
    public final CacheStore<DomainUnitEntity> getUnitCache() {
        return unitCache.getValue();
    }

    @NotNull
    public final DatabaseHelper getDatabaseHelper() {
        return databaseHelper;
    }

    @NotNull
    public final String buildKey(@NotNull String host) {
        Intrinsics.checkNotNullParameter(host, "host");
        String aug = getDnsConfig().getAug();
        // A '#' separates host and aug, and a blank aug becomes "-1": host "a.com" gives
        // "a.com#-1" with a blank aug and "a.com#7" with aug "7".
        return host + '#' + (StringsKt.isBlank(aug) ? DEFAULT_SUFFIX : aug);
    }

    public static final class Provider {

        public Provider(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        public Provider() {
        }

        @NotNull
        public final String getNullSetMarker() {
            return DomainUnitStore.getNullSetMarker();
        }

        @NotNull
        public final CacheStore<DomainUnitEntity> getOrCreate(@NotNull ExecutorService executorService) {
            Intrinsics.checkNotNullParameter(executorService, "executor");
            // Double-checked creation: the volatile read skips locking once the field is set, the
            // locked re-check stops a second creation, and executors passed after the first
            // creation are ignored.
            if (DomainUnitStore.getSharedCache() == null) {
                synchronized (DomainUnitStore.class) {
                    if (DomainUnitStore.getSharedCache() == null) {
                        DomainUnitStore.setSharedCache(CacheStore.Companion.create(executorService));
                    }
                }
            }
            CacheStore<DomainUnitEntity> sharedCache = DomainUnitStore.getSharedCache();
            if (sharedCache == null) {
                Intrinsics.throwNpe();
            }
            return sharedCache;
        }
    }
}
