// Stand-in for the outside cloud-config handler of the IPv6 and trace settings: pass-through.
package com.heytap.okhttp.extension;

import com.heytap.nearx.okhttp.extension.HeyConfig;

public final class l {
    public l(HeyConfig.IPv6Config ipv6Config, HeyConfig.AppTraceConfig traceConfig) {
    }
}
