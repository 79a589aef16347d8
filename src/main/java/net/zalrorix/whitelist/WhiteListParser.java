package net.zalrorix.whitelist;

import net.http.dns.server.DnsServerRequest;
import net.http.dns.server.ServerResponse;

import com.heytap.httpdns.whilteList.DomainWhiteEntity;

import d.d0.s;
import d.d0.t;
import d.v.k;
import d.z.b.l;
import d.z.c.j;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.Nullable;

public final class WhiteListParser extends j implements l<ServerResponse, List<? extends DomainWhiteEntity>> {
    public final DnsServerRequest requestCall;
    public final RequestCallFactory factory;

    public WhiteListParser(DnsServerRequest requestCall, RequestCallFactory requestCallFactory) {
        super(1);
        this.requestCall = requestCall;
        this.factory = requestCallFactory;
    }

    /**
     * Returns null when there is no response or no body. Otherwise it gives one entity per
     * comma-separated part that passes the s.o filter, which can be an empty list.
     */
    @Nullable
    public final List<DomainWhiteEntity> parseWhiteList(@Nullable ServerResponse response) {
        List<DomainWhiteEntity> list = null;
        // Success or failure is reported before parsing. A non-null failed response still has its
        // body parsed.
        if (response == null || !response.isSuccess()) {
            WhiteDnsLogic.reportFailure(this.factory.whiteDnsLogic, this.requestCall.getHost(), "", response != null ? response.getLatencyTime() : null);
        } else {
            WhiteDnsLogic.reportSuccess(this.factory.whiteDnsLogic, this.requestCall.getHost(), "", response.getLatencyTime());
        }
        if (response != null) {
            String body = response.getBody();
            if (body != null) {
                // Example: body "a.com,b.com" yields entities for "a.com" and "b.com".
                List parts = t.a0(body, new String[]{","}, false, 0, 6, null);
                if (parts != null) {
                    ArrayList arrayList = new ArrayList();
                    for (Object next : parts) {
                        if (!s.o((String) next)) {
                            arrayList.add(next);
                        }
                    }
                    list = new ArrayList<>(k.n((Iterable) arrayList, 10));
                    for (Object domain : arrayList) {
                        list.add(new DomainWhiteEntity((String) domain, 0L, 2, null));
                    }
                }
            }
        }
        return list;
    }

    @Override
    public List invoke(ServerResponse response) {
        return parseWhiteList(response);
    }
}
