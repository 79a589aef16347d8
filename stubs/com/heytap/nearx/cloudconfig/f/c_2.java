// Stand-in for the outside cloud-config observable: hands its value to a subscriber.
package com.heytap.nearx.cloudconfig.f;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class c_2<T> {
    private final T value;

    public c_2(T value) {
        this.value = value;
    }

    public c_2<T> a(g_2 scheduler) {
        return this;
    }

    /** Subscribes: the subscriber gets the value, or nothing when there is none. */
    public void b(Function1<? super T, Unit> subscriber) {
        if (value != null) {
            subscriber.invoke(value);
        }
    }
}
