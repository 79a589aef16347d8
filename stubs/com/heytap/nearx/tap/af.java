// Stand-in for the outside factory of ad features: pass-through.
package com.heytap.nearx.tap;

public final class af {
    public static final af a = new af();

    public ad a(String productId) {
        return new ad();
    }
}
