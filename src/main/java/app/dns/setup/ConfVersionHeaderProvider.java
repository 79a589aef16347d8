/*
 * Supplies two headers for outgoing requests: the cloud config product tag and version joined as
 * tag:version, and a GSLB-OKHTTP value from bv.a(). The url argument is not used, so every request
 * gets the same pair.
 */
package app.dns.setup;

import app.core.api.HeaderProvider;
import app.net.common.util.StringUtils;

import com.heytap.nearx.tap.bv;

import java.util.Map;

import kotlin.Pair;
import kotlin.TuplesKt;
import kotlin.collections.MapsKt;

public final class ConfVersionHeaderProvider implements HeaderProvider {
    public final com.heytap.nearx.cloudconfig.b_2 cloudConfigCtrl;

    public ConfVersionHeaderProvider(com.heytap.nearx.cloudconfig.b_2 cloudConfigCtrl) {
        this.cloudConfigCtrl = cloudConfigCtrl;
    }

    @Override
    public Map<String, String> getHeaders(String url) {
        Pair<String, Integer> pair = cloudConfigCtrl.a();
        String productTag = pair.getFirst();
        // For example, a pair ("news", 12) gives the header TAP-APP-CONF-VER: news:12.
        int version = pair.getSecond();
        return MapsKt.mapOf(
                TuplesKt.to("TAP-APP-CONF-VER", StringUtils.orEmpty(productTag + ":" + version)),
                TuplesKt.to("GSLB-OKHTTP", bv.a())
        );
    }

}
