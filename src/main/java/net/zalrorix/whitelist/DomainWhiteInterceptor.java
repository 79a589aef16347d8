/*
 * Marks each outgoing request with DNS routing attributes before passing it down the interceptor
 * chain. The URL host is first checked against a per-host force-local-DNS preference held by
 * WhiteDnsLogic. If that preference is set, only the force-local attribute is added and the
 * white-list lookup is skipped. Otherwise the white-list verdict is attached and a miss is logged.
 * The same Request object is changed in place and then handed to chain.proceed.
 */
package net.zalrorix.whitelist;

import net.http.common.intercept.Interceptor;
import net.http.common.intercept.chain.Chain;
import net.http.common.model.Request;
import net.http.common.model.Response;
import net.http.dns.DnsAttributes;

import app.net.common.Logger;

import kotlin.jvm.internal.Intrinsics;

import java.net.UnknownHostException;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Description：域名白名单拦截器
 */
public final class DomainWhiteInterceptor implements Interceptor {
    public final WhiteDnsLogic dnsLogic;
    public final Logger logger;

    /**
     * The logger may be null, so every log call below checks it first.
     */
    public DomainWhiteInterceptor(@NotNull WhiteDnsLogic whiteDnsLogic, @Nullable Logger logger) {
        Intrinsics.checkNotNullParameter(whiteDnsLogic, "whiteDnsLogic");
        this.dnsLogic = whiteDnsLogic;
        this.logger = logger;
    }

    @NotNull
    @Override
    public Response intercept(@NotNull Chain chain) throws UnknownHostException {
        Intrinsics.checkNotNullParameter(chain, "chain");
        Request request = chain.request();
        String host = request.getUrl().getHost();
        //如果是强制本地网络的域名
        boolean isForceLocalDns = this.dnsLogic.isForceLocalDns(host);
        if (isForceLocalDns) {
            // The force-local attribute is only ever written with true; hosts not forced get no
            // such attribute at all.
            request.setAttribute(DnsAttributes.INSTANCE.forceLocalDnsKey(), isForceLocalDns);
            if (this.logger != null) {
                Logger.info(this.logger, "DomainWhiteInterceptor", "force local dns :" + host, null, null, 12, null);
            }
        } else {
            //判断是否在白名单
            boolean isHostInWhiteList = this.dnsLogic.isHostInWhiteList(host);
            // The white-list attribute is written in both outcomes, so a miss shows up as false.
            // Calling isHostInWhiteList can start an asynchronous list fetch, which is why it runs
            // only for hosts not forced to local DNS.
            request.setAttribute(DnsAttributes.INSTANCE.whiteListKey(), isHostInWhiteList);
            if (!isHostInWhiteList && this.logger != null) {
                Logger.info(this.logger, "DomainWhiteInterceptor", ':' + host + " not in white list", null, null, 12, null);
            }
        }
        return chain.proceed(request);
    }
}
