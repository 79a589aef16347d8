// Stand-in for the outside app-trace factory: pass-through.
package com.heytap.nearx.tap;

import app.net.common.Logger;

import com.heytap.nearx.cloudconfig.b_2;

public final class a {
    public static final a a = new a();

    public a a(String productId, Logger logger) {
        return this;
    }

    public void a(b_2 cloudConfigCtrl) {
    }
}
