// Stand-in for the outside client extension: the HeyCenter it belongs to.
package com.heytap.okhttp.extension;

import com.heytap.nearx.taphttp.core.HeyCenter;

public final class r {
    private final HeyCenter heyCenter;

    public r(HeyCenter heyCenter) {
        this.heyCenter = heyCenter;
    }

    public HeyCenter a() {
        return heyCenter;
    }
}
