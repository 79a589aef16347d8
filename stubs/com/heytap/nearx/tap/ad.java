// Stand-in for an outside product-scoped cloud-config feature: pass-through.
package com.heytap.nearx.tap;

import com.heytap.nearx.cloudconfig.b_2;

public final class ad {
    public void a(b_2 cloudConfigCtrl) {
    }
}
