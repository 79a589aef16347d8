/*
 * Hands out one HostConfigManager per product id and caches each behind a weak reference in a
 * lazily created concurrent map. A cached manager is reused while something still holds it. Once
 * it has been collected, the next request builds and caches a fresh one.
 */
package hostconfig;

import com.heytap.nearx.taphttp.core.HeyCenter;

import java.lang.ref.WeakReference;
import java.util.concurrent.ConcurrentHashMap;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.text.StringsKt;

import org.jetbrains.annotations.NotNull;

public final class HostConfigFactory {
    public static final HostConfigFactory INSTANCE = new HostConfigFactory();
    public static final Lazy<ConcurrentHashMap<String, WeakReference<HostConfigManager>>> hostCacheLazy =
            LazyKt.lazy(CacheMapInitializer.INSTANCE);

    /**
     * heyCenter and cloudConfig are used only when a new manager is built. A live cached manager
     * is returned as is, even when different arguments are passed.
     */
    @NotNull
    public final HostConfigManager getHostConfig(@NotNull String productId, @NotNull HeyCenter heyCenter,
            @NotNull com.heytap.nearx.cloudconfig.b_2 cloudConfig) {
        if (StringsKt.isBlank(productId)) {
            throw new IllegalArgumentException("productId can not be blank!");
        }
        WeakReference<HostConfigManager> reference = getCacheMap().get(productId);
        HostConfigManager configManager;
        if (reference != null) {
            configManager = reference.get();
            if (configManager != null) {
                return configManager;
            }
        }
        configManager = new HostConfigManager(heyCenter, cloudConfig);
        getCacheMap().put(productId, new WeakReference<>(configManager));
        return configManager;
    }

    public final ConcurrentHashMap<String, WeakReference<HostConfigManager>> getCacheMap() {
        return hostCacheLazy.getValue();
    }
}
