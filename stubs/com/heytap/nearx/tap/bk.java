// Stand-in for the outside network detector factory: pass-through.
package com.heytap.nearx.tap;

import android.content.Context;

import com.heytap.nearx.cloudconfig.b_2;
import com.heytap.nearx.http.detector.NetworkDetectorManager;

/**
 * Ignores every argument and returns a new detector manager on each call.
 */
public final class bk {
    public static final bk a = new bk();

    public static NetworkDetectorManager a(bk factory, Context context, String productId, b_2 cloudConfigCtrl,
            Object option, int mask, Object marker) {
        return new NetworkDetectorManager();
    }
}
