// Stand-in for the outside cloud-config scheduler.
package com.heytap.nearx.cloudconfig.f;

public final class g_2 {
    public static final g_2 a = new g_2();

    public g_2 a() {
        return this;
    }
}
