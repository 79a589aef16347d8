// Stand-in for the outside statistics sink that an app registers as a component.
package com.heytap.nearx.taphttp.statitics;

import android.content.Context;

import java.util.Map;

public interface StatisticCallback {
    void recordCustomEvent(Context context, String appCode, String eventId, Map<String, String> values);
}
