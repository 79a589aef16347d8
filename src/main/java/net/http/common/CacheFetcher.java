/*
 * A builder-style handle on one CacheStore key. Callers set the key and an optional refresh
 * condition, then call fetch directly or fetchAsync to run it on the store's executor. The fetched
 * lists go into the store's shared map.
 */
package net.http.common;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.functions.Function0;

/**
 * Fills one key from the remote source when the key is empty or the refresh condition holds; a
 * non-empty answer replaces the cached list.
 */
public final class CacheFetcher<T> {
    private final CacheStore<T> store;
    private final Function0<? extends List<? extends T>> fetcher;
    private Function0<Boolean> refreshCondition;
    private String key;

    CacheFetcher(CacheStore<T> store, Function0<? extends List<? extends T>> fetcher) {
        this.store = store;
        this.fetcher = fetcher;
    }

    public CacheFetcher<T> refreshWhen(Function0<Boolean> refreshCondition) {
        this.refreshCondition = refreshCondition;
        return this;
    }

    public CacheFetcher<T> forKey(String key) {
        this.key = key;
        return this;
    }

    public List<T> fetch() {
        List<T> cached = store.lists.get(key);
        // A non-empty cached list is returned unless the condition asks for a refresh; with no
        // condition, only a missing or empty entry leads to a fetch.
        if (cached != null && !cached.isEmpty() && (refreshCondition == null || !refreshCondition.invoke())) {
            return cached;
        }
        // Copied into a fresh list, so the cache never holds the source's own list object.
        List<T> fetched = new ArrayList<T>(fetcher.invoke());
        // An empty answer leaves the old entry in place, so a failed remote fetch does not wipe
        // cached data; the empty list is still returned.
        if (!fetched.isEmpty()) {
            store.lists.put(key, fetched);
        }
        return fetched;
    }

    public void fetchAsync() {
        // The result is dropped; key and condition are read when the task runs, so setting them
        // afterwards still affects it.
        store.executor.execute(this::fetch);
    }
}
