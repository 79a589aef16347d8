/*
 * Keeps the list of white-listed domains and answers per-host white-list and force-local-DNS
 * queries. The list lives in three places: a database table reached through DatabaseHelper, an
 * in-memory CacheStore under the key white_domain_cache_key that all instances share, and the last
 * pull time in shared preferences. Reads go through a lazy CacheReader loaded from the database,
 * and server pulls go through a lazy CacheFetcher. The requesting flag lets only one server
 * request run at a time across refreshWhiteList and that fetcher. A pull that returns a non-empty
 * list saves it to the database and stamps the pull time.
 */
package net.zalrorix.whitelist;

import net.http.common.CacheEditor;
import net.http.common.CacheFetcher;
import net.http.common.CacheReader;
import net.http.common.CacheStore;
import net.http.common.util.TimeUtil;
import net.http.dns.address.AddressDatabase;
import app.dns.server.DnsRequest;
import app.dns.server.HostRequestClient;
import app.net.common.Logger;
import app.net.dns.DatabaseHelper;
import app.net.dns.DnsConfig;
import app.service.EvictorRegistry;

import com.heytap.httpdns.dnsList.AddressInfo;
import com.heytap.httpdns.whilteList.DomainWhiteEntity;
import com.heytap.nearx.taphttp.statitics.HttpStatHelper;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.text.StringsKt;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.atomic.AtomicBoolean;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class WhiteDnsLogic {
    /**
     * Held statically so that every instance gets the same CacheStore from createCache.
     */
    public static final CacheFactory cacheFactory = new CacheFactory(null);
    /**
     * Volatile because createCache reads it outside the lock in its double-checked initialization.
     */
    public static volatile CacheStore<DomainWhiteEntity> whiteListCache;
    @NotNull
    public final DnsConfig.Env dnsEnv;
    @NotNull
    public final DnsConfig dnsConfig;
    @NotNull
    public final DnsConfig.DeviceResource deviceResource;
    @NotNull
    public final DatabaseHelper databaseHelper;
    @Nullable
    public final HostRequestClient listFetcher;
    /**
     * The lazy values below are built on first use. The cache readers and fetchers depend on
     * deviceResource and databaseHelper, which are set in the constructor.
     */
    public final Lazy logger = LazyKt.lazy(new LoggerProvider());
    @NotNull
    public final Lazy cache = LazyKt.lazy(new CacheProvider());
    /**
     * The same flag is shared by refreshWhiteList and WhiteListFetcher.fetch. Each claims it with
     * compareAndSet(false, true) and clears it after its request, so a second caller arriving in
     * between does not send a request.
     */
    public final AtomicBoolean requesting = new AtomicBoolean(false);
    public final Lazy serviceId = LazyKt.lazy(ServiceIdSupplier.INSTANCE);
    public final Lazy requestCall = LazyKt.lazy(new RequestCallFactory(this));
    public final Lazy domainCache = LazyKt.lazy(new DomainCacheProvider());
    public final Lazy domainFlow = LazyKt.lazy(new DomainFlowProvider());
    @Nullable
    public final HttpStatHelper statHelper;

    public final CacheReader<DomainWhiteEntity> getDomainCache() {
        return (CacheReader) domainCache.getValue();
    }

    /**
     * These static bridges let RequestCallFactory, WhiteListParser and the nested lambdas reach
     * instance members.
     */
    public static final String getServiceIdOf(WhiteDnsLogic whiteDnsLogic) {
        return whiteDnsLogic.getServiceId();
    }

    public static final void setWhiteListCache(CacheStore store) {
        whiteListCache = store;
    }

    public final CacheFetcher<DomainWhiteEntity> getDomainFlow() {
        return (CacheFetcher) domainFlow.getValue();
    }

    public static final void reportSuccess(WhiteDnsLogic whiteDnsLogic, String host, String ip, String latencyTime) {
        whiteDnsLogic.reportHttpDnsSuccess(host, ip, latencyTime);
    }

    public static final AtomicBoolean getRequestingFlag(WhiteDnsLogic whiteDnsLogic) {
        return whiteDnsLogic.requesting;
    }

    public static final void reportFailure(WhiteDnsLogic whiteDnsLogic, String host, String ip, String latencyTime) {
        whiteDnsLogic.reportHttpDnsFailure(host, ip, latencyTime);
    }

    public static final Logger getLoggerOf(WhiteDnsLogic whiteDnsLogic) {
        return whiteDnsLogic.getLogger();
    }

    public static final DnsRequest getRequestCallOf(WhiteDnsLogic whiteDnsLogic) {
        return whiteDnsLogic.getRequestCall();
    }

    public static final void saveLastPullTimeOf(WhiteDnsLogic whiteDnsLogic) {
        whiteDnsLogic.saveLastPullTime();
    }

    public static final CacheStore getWhiteListCache() {
        return whiteListCache;
    }

    /**
     * Synchronized on this, like the read in isWhiteListExpired. SharedPreferences.apply updates
     * the in-memory value at once and writes it to disk in the background.
     */
    public final void saveLastPullTime() {
        synchronized (this) {
            deviceResource.getSharedPreferences().edit().putLong("dn_list_pull_time", TimeUtil.currentTimeMillis()).apply();
        }
    }

    @NotNull
    public final CacheStore<DomainWhiteEntity> getCache() {
        return (CacheStore<DomainWhiteEntity>) cache.getValue();
    }

    @NotNull
    public final String buildDnsKey(@NotNull String host, @Nullable String suffix) {
        Intrinsics.checkNotNullParameter(host, "host");
        String region = dnsConfig.getRegion();
        return host + suffix + (StringsKt.isBlank(region) ? "-1" : region);
    }

    public final void reportHttpDnsFailure(String host, String ip, String latencyTime) {
        if (statHelper != null) {
            statHelper.reportHttpDns(false, host, ip, dnsEnv.getEnvName(), deviceResource.getDeviceInfo().getNetworkType(), dnsConfig.getRegion(), latencyTime);
        }
    }

    /**
     * A pull time that was never stored reads as 0, so a list that has never been pulled always
     * counts as expired. For example, a pull 8 days ago gives a difference of 691200000 ms, which
     * is at least 604800000, so the list is expired.
     */
    public final boolean isWhiteListExpired() {
        boolean expired;
        synchronized (this) {
            long lastPullTime = deviceResource.getSharedPreferences().getLong("dn_list_pull_time", 0L);
            // the list is refreshed after seven days
            expired = TimeUtil.currentTimeMillis() - lastPullTime >= 604800000L;
        }
        return expired;
    }

    /**
     * Seeds the database with built-in domains only on a first run. That means the stored list is
     * empty and no pull time has ever been saved. A null list does nothing. Only the database is
     * written, not the in-memory cache or the pull time.
     */
    public final void initInnerWhiteList(@Nullable List<String> list) {
        if (list != null) {
            List<DomainWhiteEntity> savedDomains = databaseHelper.queryWhiteDomains();
            long lastPullTime = deviceResource.getSharedPreferences().getLong("dn_list_pull_time", 0L);
            if (savedDomains.isEmpty() && Intrinsics.areEqual(Long.valueOf(lastPullTime), 0L)) {
                Logger.info(getLogger(), "WhiteDnsLogic", "setInnerWhiteList:" + list, null, null, 12, null);
                ArrayList<DomainWhiteEntity> entities = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(list, 10));
                Iterator<String> it = list.iterator();
                while (it.hasNext()) {
                    entities.add(new DomainWhiteEntity(it.next(), 0L, 2, null));
                }
                databaseHelper.saveWhiteDomains(entities);
            }
        }
    }

    public final boolean isForceLocalDns(@NotNull String host) {
        Intrinsics.checkNotNullParameter(host, "host");
        // The preference key is the prefix followed by the exact host. A host with no stored
        // preference gives false.
        return deviceResource.getSharedPreferences().getBoolean("gslb_force_local_dns_" + host, false);
    }

    public final void refreshDomainCache() {
        // Triggers a fetch when the cached list is empty or the last pull is older than seven
        // days.
        if (getDomainCache().get().isEmpty() || isWhiteListExpired()) {
            getDomainFlow().fetch();
        }
    }

    public final void reportHttpDnsSuccess(String host, String ip, String latencyTime) {
        if (statHelper != null) {
            statHelper.reportHttpDns(true, host, ip, dnsEnv.getEnvName(), deviceResource.getDeviceInfo().getNetworkType(), dnsConfig.getRegion(), latencyTime);
        }
    }

    /**
     * Matching is an exact string comparison against the cached hosts, so there is no suffix or
     * wildcard matching. There are three outcomes. A hit returns true, and it also starts an async
     * fetch if nothing has ever been pulled, since the list may still be the built-in seed. A miss
     * with a stored pull time and a non-empty cache returns false with no fetch. Any other miss,
     * such as an empty cache or a pull time of 0, returns false and starts an async fetch.
     */
    public final boolean isHostInWhiteList(@NotNull String host) {
        Intrinsics.checkNotNullParameter(host, "host");
        long lastPullTime = deviceResource.getSharedPreferences().getLong("dn_list_pull_time", 0L);
        Iterable cachedDomains = getDomainCache().get();
        ArrayList<String> cachedHosts = new ArrayList<String>(CollectionsKt.collectionSizeOrDefault(cachedDomains, 10));
        Iterator it = cachedDomains.iterator();
        while (it.hasNext()) {
            cachedHosts.add(((DomainWhiteEntity) it.next()).getHost());
        }
        boolean hit = false;
        if (cachedHosts.contains(host)) {
            Logger.info(getLogger(), "WhiteDnsLogic", "host:" + host + " hit cache ,last update time is " + lastPullTime, null, null, 12, null);
            if (Intrinsics.areEqual(lastPullTime, 0L)) {
                getDomainFlow().fetchAsync();
            }
            hit = true;
        } else if (!Intrinsics.areEqual(lastPullTime, 0L) && !cachedHosts.isEmpty()) {
            Logger.info(getLogger(), "WhiteDnsLogic", "host:" + host + " cache not hit ,last update time is " + lastPullTime, null, null, 12, null);
        } else {
            Logger.info(getLogger(), "WhiteDnsLogic", "host:" + host + " not hit cache\uff0clocal size is " + cachedHosts.size() + ",last update time is " + lastPullTime + " and will send request ", null, null, 12, null);
            getDomainFlow().fetchAsync();
        }
        return hit;
    }

    /**
     * Writes the host to the database and appends it to the cached list under the shared key. The
     * pull time is left unchanged. A host already in the cached list is appended again.
     */
    public final void addWhiteDomain(@NotNull String host) {
        Intrinsics.checkNotNullParameter(host, "host");
        databaseHelper.addWhiteDomains(CollectionsKt.listOf(new DomainWhiteEntity(host, 0L, 2, null)));
        CacheEditor<DomainWhiteEntity> editor = getCache().editor();
        // toMutableList makes a new list, so the cached list is not changed in place before put
        // replaces it.
        List list = CollectionsKt.toMutableList(editor.get("white_domain_cache_key"));
        list.add(new DomainWhiteEntity(host, 0L, 2, null));
        editor.put("white_domain_cache_key", list);
    }

    /**
     * Performs a synchronous pull through listFetcher. It returns false at once if a request is
     * already running or if there is no client. It returns true only when the server gives a
     * non-empty list. In that case the list replaces the database and cache contents, the pull
     * time is stamped, EvictorRegistry receives the host names, and stored lately used IPs are
     * cleared. An empty list changes nothing and gives false.
     */
    public final boolean refreshWhiteList() {
        if (!requesting.compareAndSet(false, true)) {
            return false;
        }
        Logger.info(getLogger(), "WhiteDnsLogic", "resend white list request.", null, null, 12, null);
        // Stays null when there is no client or no result, and the final areEqual check turns null
        // into false.
        Boolean bool = null;
        List list = listFetcher != null ? listFetcher.resolve(getRequestCall()) : null;
        if (list != null) {
            Logger.info(getLogger(), "WhiteDnsLogic", "refresh white list from net ,size is " + list.size() + ",update time " + TimeUtil.currentTimeText(), null, null, 12, null);
            if (!list.isEmpty()) {
                databaseHelper.saveWhiteDomains(list);
                saveLastPullTime();
                getCache().editor().put("white_domain_cache_key", list);
                ArrayList<String> hosts = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(list, 10));
                Iterator it = list.iterator();
                while (it.hasNext()) {
                    hosts.add(((DomainWhiteEntity) it.next()).getHost());
                }
                EvictorRegistry.INSTANCE.onWhiteListUpdated(hosts);
                // For every host in the new list, clears the lately used IP on the address records
                // stored under that host's key for the current network, built as in buildDnsKey,
                // and writes each record back.
                DatabaseHelper addressDao = AddressDatabase.Companion.getInstance(this.deviceResource.getExecutor()).getAddressDao();
                for (DomainWhiteEntity entity : (List<DomainWhiteEntity>) list) {
                    // The network key is read again for each entity, so the keys match the network
                    // that is current while the loop runs.
                    String networkKey = this.deviceResource.getDeviceInfo().getNetworkKey();
                    String dnsKey = buildDnsKey(entity.getHost(), networkKey);
                    for (AddressInfo addressInfo : addressDao.getAddresses(dnsKey)) {
                        addressInfo.setLatelyIp(null);
                        addressDao.updateAddress(dnsKey, addressInfo);
                    }
                }
            }
            bool = Boolean.valueOf(!list.isEmpty());
        }
        // Clears the flag on every path that claimed it, so the fetcher and later refreshes can
        // send requests again.
        requesting.set(false);
        return Intrinsics.areEqual(bool, true);
    }

    @NotNull
    public final DnsConfig.DeviceResource getDeviceResource() {
        return deviceResource;
    }

    @NotNull
    public final DatabaseHelper getDatabaseHelper() {
        return databaseHelper;
    }

    @Nullable
    public final HostRequestClient getListFetcher() {
        return listFetcher;
    }

    public final Logger getLogger() {
        return (Logger) logger.getValue();
    }

    public final String getServiceId() {
        return (String) serviceId.getValue();
    }

    public final DnsRequest<List<DomainWhiteEntity>> getRequestCall() {
        return (DnsRequest) requestCall.getValue();
    }

    /**
     * Creates the shared CacheStore with double-checked locking on WhiteDnsLogic.class. Only the
     * executor passed on the first creation is used, and later executors are ignored.
     */
    public static final class CacheFactory {
        public CacheFactory() {
        }

        public CacheFactory(DefaultConstructorMarker marker) {
            this();
        }

        @NotNull
        public final CacheStore<DomainWhiteEntity> createCache(@NotNull ExecutorService executorService) {
            Intrinsics.checkNotNullParameter(executorService, "executor");
            if (WhiteDnsLogic.getWhiteListCache() == null) {
                synchronized (WhiteDnsLogic.class) {
                    if (WhiteDnsLogic.getWhiteListCache() == null) {
                        WhiteDnsLogic.setWhiteListCache(CacheStore.Companion.create(executorService));
                    }
                }
            }
            CacheStore cacheStore = WhiteDnsLogic.getWhiteListCache();
            // The field is set under the lock above before this read, so the check only confirms
            // it is non-null.
            Intrinsics.checkNotNull(cacheStore);
            return cacheStore;
        }
    }

    /**
     * Supplies the logger from deviceResource when the lazy logger is first read.
     */
    private final class LoggerProvider extends Lambda implements Function0 {
        LoggerProvider() {
            super(0);
        }

        @NotNull
        public final Logger create() {
            return WhiteDnsLogic.this.getDeviceResource().getLogger();
        }

        @Override
        public Object invoke() {
            return create();
        }
    }

    /**
     * Supplies the shared CacheStore using deviceResource's executor.
     */
    private final class CacheProvider extends Lambda implements Function0 {
        CacheProvider() {
            super(0);
        }

        @NotNull
        public final CacheStore<DomainWhiteEntity> create() {
            return WhiteDnsLogic.cacheFactory.createCache(WhiteDnsLogic.this.getDeviceResource().getExecutor());
        }

        @Override
        public Object invoke() {
            return create();
        }
    }

    /**
     * Builds the reader for white_domain_cache_key on the shared cache, using a database query as
     * its local source.
     */
    private final class DomainCacheProvider extends Lambda implements Function0 {
        DomainCacheProvider() {
            super(0);
        }

        @NotNull
        public final CacheReader<DomainWhiteEntity> create() {
            // reads the white list from the database
            final class DomainLoader extends Lambda implements Function0 {
                DomainLoader() {
                    super(0);
                }

                @NotNull
                public final List<DomainWhiteEntity> load() {
                    return WhiteDnsLogic.this.getDatabaseHelper().queryWhiteDomains();
                }

                @Override
                public Object invoke() {
                    return load();
                }
            }
            return WhiteDnsLogic.this.getCache().localSource(new DomainLoader()).forKey("white_domain_cache_key");
        }

        @Override
        public Object invoke() {
            return create();
        }
    }

    /**
     * Builds the fetcher for white_domain_cache_key. WhiteListFetcher is its remote source, and
     * ExpiryCheck, which uses the seven-day rule, is its refresh condition.
     */
    private final class DomainFlowProvider extends Lambda implements Function0 {
        DomainFlowProvider() {
            super(0);
        }

        @NotNull
        public final CacheFetcher<DomainWhiteEntity> create() {
            final class ExpiryCheck extends Lambda implements Function0 {
                ExpiryCheck() {
                    super(0);
                }

                public final boolean check() {
                    return WhiteDnsLogic.this.isWhiteListExpired();
                }

                @Override
                public Object invoke() {
                    return check();
                }
            }
            // requests the white list from the server, one request at a time
            final class WhiteListFetcher extends Lambda implements Function0 {
                WhiteListFetcher() {
                    super(0);
                }

                @NotNull
                public final List<DomainWhiteEntity> fetch() {
                    List list;
                    // When another request holds the flag, this returns an empty list without
                    // contacting the server.
                    if (WhiteDnsLogic.getRequestingFlag(WhiteDnsLogic.this).compareAndSet(false, true)) {
                        Logger.debug(WhiteDnsLogic.getLoggerOf(WhiteDnsLogic.this), "WhiteDnsLogic", "send white list request.", null, null, 12, null);
                        HostRequestClient client = WhiteDnsLogic.this.getListFetcher();
                        if (client != null) {
                            list = (List) client.resolve(WhiteDnsLogic.getRequestCallOf(WhiteDnsLogic.this));
                            if (list != null) {
                                // An empty server list is returned as it is, but it is neither
                                // saved nor stamped, so the next check still sees the old pull
                                // time.
                                if (!list.isEmpty()) {
                                    WhiteDnsLogic.this.getDatabaseHelper().saveWhiteDomains(list);
                                    WhiteDnsLogic.saveLastPullTimeOf(WhiteDnsLogic.this);
                                    Logger.info(WhiteDnsLogic.getLoggerOf(WhiteDnsLogic.this), "WhiteDnsLogic",
                                            "get white list from net ,size is " + list.size() + ",update time "
                                            + TimeUtil.currentTimeText(), null, null, 12, null);
                                }
                            } else {
                                list = CollectionsKt.emptyList();
                            }
                        } else {
                            list = CollectionsKt.emptyList();
                        }
                        // Reset after both client outcomes. It is not reset on the busy path,
                        // which never set the flag.
                        WhiteDnsLogic.getRequestingFlag(WhiteDnsLogic.this).set(false);
                    } else {
                        Logger.debug(WhiteDnsLogic.getLoggerOf(WhiteDnsLogic.this), "WhiteDnsLogic", "has already request white ..", null, null, 12, null);
                        list = CollectionsKt.emptyList();
                    }
                    return list;
                }

                @Override
                public Object invoke() {
                    return fetch();
                }
            }
            // All three lazy cache objects use the same key, so the reader, the fetcher and the
            // direct editor calls work on one cached list.
            return WhiteDnsLogic.this.getCache().remoteSource(new WhiteListFetcher()).refreshWhen(new ExpiryCheck()).forKey("white_domain_cache_key");
        }

        @Override
        public Object invoke() {
            return create();
        }
    }

    /**
     * A null hostRequestClient means no server pulls happen: refreshWhiteList returns false and
     * the fetcher returns empty lists. A null httpStatHelper turns off statistics reports.
     */
    public WhiteDnsLogic(@NotNull DnsConfig.Env dnsEnv, @NotNull DnsConfig config, @NotNull DnsConfig.DeviceResource resource, @NotNull DatabaseHelper databaseHelper, @Nullable HostRequestClient hostRequestClient, @Nullable HttpStatHelper httpStatHelper) {
        Intrinsics.checkNotNullParameter(dnsEnv, "dnsEnv");
        Intrinsics.checkNotNullParameter(config, "dnsConfig");
        Intrinsics.checkNotNullParameter(resource, "deviceResource");
        Intrinsics.checkNotNullParameter(databaseHelper, "databaseHelper");
        this.dnsEnv = dnsEnv;
        this.dnsConfig = config;
        this.deviceResource = resource;
        this.databaseHelper = databaseHelper;
        this.listFetcher = hostRequestClient;
        this.statHelper = httpStatHelper;
    }
}
