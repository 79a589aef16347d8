// Stand-in for the outside cloud-config log hook: pass-through.
package com.heytap.okhttp.extension;

import com.heytap.nearx.taphttp.core.HeyCenter;

public final class n {
    public n(HeyCenter heyCenter) {
    }
}
