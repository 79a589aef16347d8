/*
 * Process-wide singleton that passes a white-list update to every registered ConnectionEvictor, in
 * the order they were added.
 */
package app.service;

import app.core.api.ConnectionEvictor;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Tells every registered evictor the hosts of a new white list.
 */
public final class EvictorRegistry {
    public static final EvictorRegistry INSTANCE = new EvictorRegistry();

    /**
     * Copy-on-write, so listeners can be added while an update is being sent. The loop works on
     * the list as it was when it began.
     */
    private final List<ConnectionEvictor> evictors = new CopyOnWriteArrayList<>();

    private EvictorRegistry() {
    }

    public void addListener(ConnectionEvictor evictor) {
        evictors.add(evictor);
    }

    public void onWhiteListUpdated(List<String> hosts) {
        for (ConnectionEvictor evictor : evictors) {
            // An evictor added twice is told twice. One that throws stops the loop, so the
            // evictors after it are not told.
            evictor.evictHosts(hosts);
        }
    }
}
