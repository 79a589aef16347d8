/*
 * Function that creates the empty concurrent map HostConfigFactory uses as its cache of product id
 * to weakly held HostConfigManager. Its shared INSTANCE is passed to LazyKt.lazy, so the map is
 * built on first access. Each invoke returns a new map.
 */
package hostconfig;

import java.lang.ref.WeakReference;
import java.util.concurrent.ConcurrentHashMap;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import org.jetbrains.annotations.NotNull;

public final class CacheMapInitializer extends Lambda<ConcurrentHashMap<String, WeakReference<HostConfigManager>>>
        implements Function0<ConcurrentHashMap<String, WeakReference<HostConfigManager>>> {
    public static final CacheMapInitializer INSTANCE = new CacheMapInitializer();

    public CacheMapInitializer() {
        super(0);
    }

    @NotNull
    public final ConcurrentHashMap<String, WeakReference<HostConfigManager>> createCache() {
        return new ConcurrentHashMap<>();
    }

    @Override
    public ConcurrentHashMap<String, WeakReference<HostConfigManager>> invoke() {
        return createCache();
    }
}
