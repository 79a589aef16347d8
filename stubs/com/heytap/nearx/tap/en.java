// Stand-in for the outside HTTP stream: pass-through.
package com.heytap.nearx.tap;

public final class en {
    public void a(Exception e) {
    }
}
