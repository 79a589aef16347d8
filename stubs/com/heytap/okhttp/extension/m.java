// Stand-in for the outside cloud-config statistics handler: pass-through.
package com.heytap.okhttp.extension;

import com.heytap.nearx.taphttp.statitics.HttpStatConfig;

public final class m {
    public m(HttpStatConfig config) {
    }
}
