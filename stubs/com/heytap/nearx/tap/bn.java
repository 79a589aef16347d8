// Stand-in for an outside call-failure hook: pass-through.
package com.heytap.nearx.tap;

import com.heytap.nearx.okhttp3.Request;

public final class bn {
    public static final bn a_4 = new bn();

    public void h(Request request) {
    }
}
