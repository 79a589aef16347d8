// Stand-in for an outside product-scoped cloud-config feature: pass-through.
package com.heytap.nearx.tap;

import com.heytap.nearx.cloudconfig.b_2;
import com.heytap.nearx.taphttp.core.HeyCenter;

public final class n {
    public static final n a = new n();

    public n a(String productId) {
        return this;
    }

    public void a(b_2 cloudConfigCtrl, HeyCenter heyCenter) {
    }
}
