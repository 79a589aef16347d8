/*
 * Keeps per-host strategy names loaded from cloud config and per-IP scores, and serves both
 * through IpStrategyProvider. loadStrategies fetches the host entities once and fills the host
 * map; getStrategy reads that map and falls back to "default". The syncing flag links the two: a
 * sync requested before any strategy is loaded is remembered and carried out when the loaded list
 * arrives. Scores live in a LinkedHashMap and only go down, by 0.3 per penalty.
 */
package hostconfig;

import app.cloudconfig.strategy.IpStrategyProvider;
import app.net.common.Logger;
import app.net.common.iinterface.IDeviceInfo;
import app.net.common.util.StringUtils;

import com.heytap.ipswitcher.config.HostEntity;
import com.heytap.nearx.cloudconfig.f.g_2;
import com.heytap.nearx.taphttp.core.HeyCenter;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Pair;
import kotlin.Unit;
import kotlin.text.StringsKt;

import org.jetbrains.annotations.NotNull;

public final class HostConfigManager implements IpStrategyProvider {

    /**
     * Set when a sync is requested while no strategies are loaded. The load callback checks this
     * flag and runs the pending sync.
     */
    public boolean syncing;

    /**
     * Volatile so that the unlocked first check in loadStrategies sees a value set by another
     * thread.
     */
    public volatile boolean initialized;

    @NotNull
    public final HeyCenter heyCenter;

    @NotNull
    public final com.heytap.nearx.cloudconfig.b_2 cloudConfigCtrl;

    public final String TAG;

    /** host -> strategy */
    public ConcurrentHashMap<String, String> hostStrategies;

    /** (ip, networkType) -> score, read and written under this manager's lock **/
    public final Map<Pair<String, String>, Float> ipScores;

    /**
     * Both the HeyCenter logger and the HostConfigApi are resolved on first use, not in the
     * constructor.
     */
    public final Lazy<Logger> logger;

    public final Lazy<HostConfigApi> cloudConfigApi;

    public HostConfigManager(@NotNull HeyCenter heyCenter, @NotNull com.heytap.nearx.cloudconfig.b_2 cloudConfigCtrl) {
        this.heyCenter = heyCenter;
        this.cloudConfigCtrl = cloudConfigCtrl;
        TAG = "HostConfigManager";
        hostStrategies = new ConcurrentHashMap<>();
        ipScores = new LinkedHashMap<>();
        logger = LazyKt.lazy(() -> getHeyCenter().getLogger());
        cloudConfigApi = LazyKt.lazy(() -> getCloudConfigCtrl().b(HostConfigApi.class));
    }

    /**
     * Scores are kept per network type, so the same IP on another network has its own score. A
     * missing device info or network type gives the key (ip, "").
     */
    public final Pair<String, String> ipKey(String netIp) {
        IDeviceInfo deviceInfo = heyCenter.getComponent(IDeviceInfo.class);
        String networkType = deviceInfo != null ? deviceInfo.getNetworkType() : null;
        return new Pair<>(netIp, StringUtils.orEmpty(networkType));
    }

    @Override
    public synchronized int getIpScore(@NotNull String netIp) {
        Pair<String, String> ipKey = ipKey(netIp);
        float score = 0.0F;
        if (ipScores.containsKey(ipKey)) {
            Float value = ipScores.get(ipKey);
            if (value != null) {
                score = value;
            }
        }
        return (int) score;
    }

    @Override
    public synchronized void penalizeIp(@NotNull String netIp) {
        Pair<String, String> ipKey = ipKey(netIp);
        float score = 0.0F;
        if (ipScores.containsKey(ipKey)) {
            Float value = ipScores.get(ipKey);
            if (value != null) {
                score = value;
            }
        }
        ipScores.put(ipKey, score - 0.3F);
    }

    @Override
    @NotNull
    public String getStrategy(@NotNull String host, boolean fetch) {
        if (StringsKt.isBlank(host)) {
            return "default";
        }
        if (fetch) {
            syncLocalHosts();
        }
        String strategy = hostStrategies.get(host);
        return strategy != null ? strategy : "default";
    }

    public final void loadStrategies() {
        // strategies are loaded only once
        if (!initialized) {
            // Double-checked: the flag is set under the lock before the fetch starts, so
            // concurrent callers start only one fetch. The flag stays set whatever the fetch
            // returns, so loading never runs again.
            synchronized (this) {
                if (initialized) {
                    return;
                }
                initialized = true;
            }
            Logger.debug(getLogger(), TAG, "load ip strategy configs from db..", null, null, 12, null);
            getCloudConfigApi().fetchHostEntities()
                    .a(g_2.a.a())
                    .b(list -> {
                        // An empty list changes nothing and leaves any pending sync waiting.
                        if (!list.isEmpty()) {
                            for (HostEntity hostEntity : list) {
                                hostStrategies.put(hostEntity.getHost(), hostEntity.getStrategy());
                            }
                            Logger.i(getLogger(), TAG, "list of strategy is " + hostStrategies, null, null, 12, null);
                            // 如果已经标记需要同步，则尝试在此时同步
                            if (syncing) {
                                syncLocalHosts();
                            }
                        }
                        return Unit.INSTANCE;
                    });
        }
    }

    /**
     * Returns true only when strategies are present and the controller's d() has been called.
     * Otherwise it marks the sync as pending and returns false.
     */
    public boolean syncLocalHosts() {
        Map<String, String> strategies = this.hostStrategies;
        if (strategies == null || strategies.isEmpty()) {
            syncing = true;
        } else {
            Logger.debug(getLogger(), TAG, "sync local hosts ip strategy..", null, null, 12, null);
            syncing = false;
            cloudConfigCtrl.d();
            return true;
        }
        return false;
    }

    @NotNull
    public final HeyCenter getHeyCenter() {
        return heyCenter;
    }

    @NotNull
    public final com.heytap.nearx.cloudconfig.b_2 getCloudConfigCtrl() {
        return cloudConfigCtrl;
    }

    public final Logger getLogger() {
        return logger.getValue();
    }

    public final HostConfigApi getCloudConfigApi() {
        return cloudConfigApi.getValue();
    }

}
