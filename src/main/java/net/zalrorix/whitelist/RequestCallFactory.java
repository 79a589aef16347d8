/*
 * Builds the DnsRequest that fetches the domain white list; it serves as the lazy initializer of
 * WhiteDnsLogic.requestCall. The request targets the white-list server path and sends the app's
 * service id as a TAP-APP header. A result counts as valid only when NonEmptyListPredicate accepts
 * it, and the body is turned into entities by WhiteListParser.
 */
package net.zalrorix.whitelist;

import app.dns.server.DnsRequest;
import app.dns.server.DnsServerApi;

import com.heytap.httpdns.whilteList.DomainWhiteEntity;

import kotlin.Pair;
import kotlin.collections.MapsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public final class RequestCallFactory extends Lambda<DnsRequest<List<? extends DomainWhiteEntity>>> implements Function0<DnsRequest<List<? extends DomainWhiteEntity>>> {
    public final WhiteDnsLogic whiteDnsLogic;

    public RequestCallFactory(WhiteDnsLogic whiteDnsLogic) {
        super(0);
        this.whiteDnsLogic = whiteDnsLogic;
    }

    @NotNull
    public final DnsRequest<List<DomainWhiteEntity>> createRequestCall() {
        // The header value comes from WhiteDnsLogic's lazy service id, so the app-info lookup is
        // done once per WhiteDnsLogic and then reused.
        DnsRequest<List<DomainWhiteEntity>> request = new DnsRequest<>(DnsServerApi.WhiteList.INSTANCE.getPath(), true, MapsKt.mapOf(new Pair<>("TAP-APP", WhiteDnsLogic.getServiceIdOf(this.whiteDnsLogic))), null, false, 24, null);
        request.setResultChecker(NonEmptyListPredicate.INSTANCE);
        // The parser gets the request so it can report against its host. It gets this factory so
        // it can reach WhiteDnsLogic for the statistics reports.
        request.setResponseParser(new WhiteListParser(request, this));
        return request;
    }

    @Override
    public DnsRequest invoke() {
        return createRequestCall();
    }
}
