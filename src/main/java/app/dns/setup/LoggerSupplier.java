/*
 * Function that supplies the logger of the HeyCenter held by the extension. It looks the center up
 * again on every call.
 */
package app.dns.setup;

import app.net.common.Logger;

import com.heytap.nearx.taphttp.core.HeyCenter;
import com.heytap.okhttp.extension.r;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class LoggerSupplier extends Lambda<Logger> implements Function0<Logger> {
    public final r extension;

    public LoggerSupplier(r extension) {
        super(0);
        this.extension = extension;
    }

    public final Logger getLogger() {
        HeyCenter heyCenter = extension.a();
        // Returns null rather than failing when the extension has no HeyCenter.
        return heyCenter != null ? heyCenter.getLogger() : null;
    }

    @Override
    public Logger invoke() {
        return getLogger();
    }
}
