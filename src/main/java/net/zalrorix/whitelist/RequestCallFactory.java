package net.zalrorix.whitelist;

import net.http.dns.server.DnsServerApi;
import net.http.dns.server.DnsServerRequest;

import com.heytap.httpdns.whilteList.DomainWhiteEntity;

import d.i;
import d.v.z;
import d.z.c.j;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public final class RequestCallFactory extends j implements d.z.b.a<DnsServerRequest<List<? extends DomainWhiteEntity>>> {
    public final WhiteDnsLogic whiteDnsLogic;

    public RequestCallFactory(WhiteDnsLogic whiteDnsLogic) {
        super(0);
        this.whiteDnsLogic = whiteDnsLogic;
    }

    @NotNull
    public final DnsServerRequest<List<DomainWhiteEntity>> createRequestCall() {
        // The TAP-APP header carries the id from ServiceIdSupplier.
        DnsServerRequest<List<DomainWhiteEntity>> request = new DnsServerRequest<>(DnsServerApi.WhiteList.INSTANCE.getPath(), true, z.f(new i("TAP-APP", WhiteDnsLogic.access$getDeviceId(this.whiteDnsLogic))), null, false, 24, null);
        // A null or empty parsed list fails the result check.
        request.setResultChecker(NonEmptyListPredicate.INSTANCE);
        // The parser gets the request itself so it can report that request's host in its
        // statistics.
        request.setResponseParser(new WhiteListParser(request, this));
        return request;
    }

    @Override
    public DnsServerRequest invoke() {
        return createRequestCall();
    }
}
