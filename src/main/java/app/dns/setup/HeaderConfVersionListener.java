/*
 * Reads the TAP-APP-CONF-VER response header, which has the form tag:version. When the tag equals
 * this listener's product tag, it passes the version to the cloud config controller. A header that
 * is absent or has no colon is ignored.
 */
package app.dns.setup;

import app.core.api.HeaderListener;
import app.net.common.util.StringUtils;

import com.heytap.nearx.taphttp.core.HeyCenter;

import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.text.StringsKt;

public final class HeaderConfVersionListener implements HeaderListener {
    public final com.heytap.nearx.cloudconfig.b_2 cloudConfigCtrl;
    public final String productTag;

    public HeaderConfVersionListener(
            com.heytap.nearx.cloudconfig.b_2 cloudConfigCtrl,
            HeyCenter heyCenter,
            String productTag) {
        this.cloudConfigCtrl = cloudConfigCtrl;
        this.productTag = productTag;
    }

    @Override
    public void onHeaderParsed(String url, Function1<? super String, String> headerGet) {
        String header = headerGet.invoke("TAP-APP-CONF-VER");
        if (header != null) {
            List<String> split = StringsKt.split(header, new String[]{":"}, false, 0);
            if (split.size() >= 2) {
                String productTag = CollectionsKt.first(split).toString();
                // A non-numeric version becomes 0, so news:abc yields 0. Parts after the second
                // are dropped, so news:5:x yields 5.
                int version = StringUtils.orZero(StringsKt.toIntOrNull(split.get(1)));
                if (productTag.equals(this.productTag)) {
                    cloudConfigCtrl.a(version);
                }
            }
        }
    }
}
