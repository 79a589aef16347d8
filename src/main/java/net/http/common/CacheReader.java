/*
 * Reads one key of a CacheStore, falling back to the local loader when the key has no list.
 */
package net.http.common;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.functions.Function0;

/**
 * The list under one key: the cached one, else what the local source loads (kept when not empty).
 */
public final class CacheReader<T> {
    private final CacheStore<T> store;
    private final Function0<? extends List<? extends T>> loader;
    private String key;

    CacheReader(CacheStore<T> store, Function0<? extends List<? extends T>> loader) {
        this.store = store;
        this.loader = loader;
    }

    public CacheReader<T> forKey(String key) {
        this.key = key;
        return this;
    }

    public List<T> get() {
        List<T> cached = store.lists.get(key);
        // An empty cached list counts as a miss, so the loader runs again on every call until it
        // returns entries.
        if (cached != null && !cached.isEmpty()) {
            return cached;
        }
        // The copy makes the stored list the cache's own; an empty load is returned but not
        // stored.
        List<T> loaded = new ArrayList<T>(loader.invoke());
        if (!loaded.isEmpty()) {
            store.lists.put(key, loaded);
        }
        return loaded;
    }
}
