/*
 * Turns the white-list server response into domain entities and reports each attempt to HTTP DNS
 * statistics. It is the response parser that RequestCallFactory attaches to the request. Each call
 * first reports success or failure for the request's host, with an empty IP and the response
 * latency. After that it parses whatever body is present.
 */
package net.zalrorix.whitelist;

import app.dns.server.DnsRequest;
import app.dns.server.DnsResult;

import com.heytap.httpdns.whilteList.DomainWhiteEntity;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import kotlin.text.StringsKt;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.Nullable;

public final class WhiteListParser extends Lambda<List<? extends DomainWhiteEntity>> implements Function1<DnsResult, List<? extends DomainWhiteEntity>> {
    /**
     * The request supplies the host that is reported. The factory provides the route back to its
     * WhiteDnsLogic.
     */
    public final DnsRequest requestCall;
    public final RequestCallFactory factory;

    public WhiteListParser(DnsRequest requestCall, RequestCallFactory requestCallFactory) {
        super(1);
        this.requestCall = requestCall;
        this.factory = requestCallFactory;
    }

    /**
     * Returns null when there is no response or no body. Otherwise it gives one entity per
     * comma-separated part that is not blank, which can be an empty list.
     */
    @Nullable
    public final List<DomainWhiteEntity> parseWhiteList(@Nullable DnsResult response) {
        List<DomainWhiteEntity> list = null;
        // A null or unsuccessful response is reported as a failure, but the body of an
        // unsuccessful response is still parsed below if present.
        if (response == null || !response.isSuccess()) {
            WhiteDnsLogic.reportFailure(this.factory.whiteDnsLogic, this.requestCall.getHost(), "", response != null ? response.getLatencyTime() : null);
        } else {
            WhiteDnsLogic.reportSuccess(this.factory.whiteDnsLogic, this.requestCall.getHost(), "", response.getLatencyTime());
        }
        if (response != null) {
            String body = response.getBody();
            if (body != null) {
                // Splits on every comma, with ignoreCase false and no limit. The parts are not
                // trimmed. For example, "a.com,, b.com, " gives "a.com", "", " b.com" and " ".
                // Dropping the blank parts leaves "a.com" and " b.com", and the second keeps its
                // leading space.
                List parts = StringsKt.split(body, new String[]{","}, false, 0);
                if (parts != null) {
                    ArrayList domains = new ArrayList();
                    for (Object next : parts) {
                        if (!StringsKt.isBlank((String) next)) {
                            domains.add(next);
                        }
                    }
                    list = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(domains, 10));
                    for (Object domain : domains) {
                        list.add(new DomainWhiteEntity((String) domain, 0L, 2, null));
                    }
                }
            }
        }
        return list;
    }

    @Override
    public List invoke(DnsResult response) {
        return parseWhiteList(response);
    }
}
