// Stand-in for the outside exception collector: pass-through.
package com.heytap.nearx.taphttp.statitics;

import android.content.Context;

public final class TrackException {
    public static final TrackException INSTANCE = new TrackException();

    public void initExceptionProcess(Context context, String appCode) {
    }
}
