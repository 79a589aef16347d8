package net.zalrorix.whitelist;

import app.net.common.iinterface.IAppInfo;
import app.net.common.util.StringUtils;

import com.heytap.nearx.taphttp.core.HeyCenter;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import org.jetbrains.annotations.NotNull;

public final class ServiceIdSupplier extends Lambda<String> implements Function0<String> {
    public static final ServiceIdSupplier INSTANCE = new ServiceIdSupplier();

    public ServiceIdSupplier() {
        super(0);
    }

    /**
     * Used as the TAP-APP header value of the white-list request. A missing service or id goes
     * through StringUtils.orEmpty.
     */
    @NotNull
    public final String getServiceId() {
        IAppInfo appInfo = HeyCenter.Companion.getService(IAppInfo.class);
        return StringUtils.orEmpty(appInfo != null ? appInfo.getAppId() : null);
    }

    @Override
    public String invoke() {
        return getServiceId();
    }
}
