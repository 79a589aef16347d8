/*
 * Reads and writes a CacheStore's per-key lists directly, skipping both the local and the remote
 * source.
 */
package net.http.common;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Direct reads and writes of a store's lists.
 */
public final class CacheEditor<T> {
    private final CacheStore<T> store;

    CacheEditor(CacheStore<T> store) {
        this.store = store;
    }

    public List<T> get(String key) {
        List<T> list = store.lists.get(key);
        // A missing key gives an immutable empty list, so callers must not add to the result.
        return list != null ? list : Collections.<T>emptyList();
    }

    public void put(String key, List<? extends T> list) {
        // Stores a copy, so later changes to the caller's list do not reach the cache.
        store.lists.put(key, new ArrayList<T>(list));
    }
}
