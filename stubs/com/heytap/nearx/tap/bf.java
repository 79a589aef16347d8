// Stand-in for the outside lookup of a call's statistics, carried as a request tag.
package com.heytap.nearx.tap;

import com.heytap.nearx.okhttp3.Call;
import com.heytap.nearx.taphttp.statitics.bean.CallStat;

public final class bf {
    public static CallStat d(Call call) {
        return call.request().tag(CallStat.class);
    }
}
