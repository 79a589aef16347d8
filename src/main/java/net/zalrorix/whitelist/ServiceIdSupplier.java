package net.zalrorix.whitelist;

import net.http.common.service.AppIdService;
import net.http.common.util.StringUtil;

import com.heytap.nearx.taphttp.core.HeyCenter;

import d.z.c.j;

import org.jetbrains.annotations.NotNull;

public final class ServiceIdSupplier extends j implements d.z.b.a<String> {
    public static final ServiceIdSupplier INSTANCE = new ServiceIdSupplier();

    public ServiceIdSupplier() {
        super(0);
    }

    /**
     * Used as the TAP-APP header value of the white-list request. A missing service or id goes
     * through StringUtil.orEmpty.
     */
    @NotNull
    public final String getServiceId() {
        AppIdService service = HeyCenter.Companion.getService(AppIdService.class);
        return StringUtil.orEmpty(service != null ? service.getAppId() : null);
    }

    @Override
    public String invoke() {
        return getServiceId();
    }
}
