/*
 * Picks list elements at random, using ThreadLocalRandom so concurrent callers share no Random
 * instance.
 */
package app.net.common.util;

import java.util.List;
import java.util.concurrent.ThreadLocalRandom;

public final class ListPicker {
    private ListPicker() {
    }

    /**
     * A random element, or null for an empty list.
     */
    public static <T> T pick(List<T> list) {
        // nextInt(size) returns 0 to size-1, so the index is always valid. A null list throws
        // instead of returning null.
        return list.isEmpty() ? null : list.get(ThreadLocalRandom.current().nextInt(list.size()));
    }
}
