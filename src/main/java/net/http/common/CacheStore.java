/*
 * Keeps per-key lists in memory and hands out three kinds of handle over them. localSource gives a
 * reader, remoteSource a fetcher and editor direct access. All three read and write the same lists
 * map, and only asynchronous fetches use the executor. Stores are built through Companion.create.
 */
package net.http.common;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;

import kotlin.jvm.functions.Function0;

/**
 * Lists of entries per key, kept in memory. Reads fall back to a local source (the database),
 * fetches go to a remote source and run on the store's executor when asynchronous.
 */
public final class CacheStore<T> {
    public static final Companion Companion = new Companion();

    /**
     * Package-private so that CacheFetcher.fetchAsync can submit work to it.
     */
    final ExecutorService executor;
    /**
     * A concurrent map, so fetches on the executor and reads on other threads can use it together;
     * the lists inside are plain ArrayLists.
     */
    final ConcurrentHashMap<String, List<T>> lists = new ConcurrentHashMap<>();

    /**
     * Private; Companion.create is the only way to build a store.
     */
    private CacheStore(ExecutorService executor) {
        this.executor = executor;
    }

    public CacheReader<T> localSource(Function0<? extends List<? extends T>> loader) {
        return new CacheReader<>(this, loader);
    }

    public CacheFetcher<T> remoteSource(Function0<? extends List<? extends T>> fetcher) {
        return new CacheFetcher<>(this, fetcher);
    }

    public CacheEditor<T> editor() {
        return new CacheEditor<>(this);
    }

    public static final class Companion {
        public <T> CacheStore<T> create(ExecutorService executor) {
            return new CacheStore<>(executor);
        }
    }
}
