/*
 * Runs after the rest of the chain. It lets the chain produce the lookup answer, asks the
 * CloudConfigListener for the strategy of the request's host and for the score of each address,
 * and writes a reordered list back into the same response.
 */
package app.cloudconfig;

import app.net.common.Logger;

import net.http.common.intercept.Interceptor;
import net.http.common.intercept.chain.Chain;
import net.http.common.model.Response;

import java.net.Inet6Address;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import okhttp3.httpdns.IpInfo;

/**
 * Orders the addresses of a lookup: those of the family the host's route strategy prefers
 * ("ipv6" or "ipv4") first, then the higher IP scores first.
 */
public final class LookupInterceptor implements Interceptor {
    private final CloudConfigListener listener;
    private final Logger logger;

    public LookupInterceptor(CloudConfigListener listener, Logger logger) {
        this.listener = listener;
        this.logger = logger;
    }

    @Override
    public Response intercept(Chain chain) throws UnknownHostException {
        Response response = chain.proceed(chain.request());
        String strategy = listener.resolveRoute(chain.request().getUrl().getHost());
        // The sort works on a copy, so the list the chain returned is left in its original order.
        List<IpInfo> ipList = new ArrayList<>(response.getIpList());
        // Example: with "ipv6", a v6 address scoring 1 comes before a v4 address scoring 9, and
        // two v6 addresses scoring 5 and 3 come out 5 first; equal keys keep their chain order,
        // because List.sort is stable.
        ipList.sort(Comparator.comparingInt((IpInfo ip) -> familyRank(strategy, ip))
                .thenComparingInt(ip -> -listener.resolveIpScore(ip.getInetAddress().getHostAddress())));
        response.setIpList(ipList);
        Logger.debug(logger, "LookupInterceptor", "strategy " + strategy + ", ordered " + ipList.size() + " addresses",
                null, null, 12, null);
        return response;
    }

    private static int familyRank(String strategy, IpInfo ip) {
        boolean ipv6 = ip.getInetAddress() instanceof Inet6Address;
        if ("ipv6".equals(strategy)) {
            return ipv6 ? 0 : 1;
        }
        if ("ipv4".equals(strategy)) {
            return ipv6 ? 1 : 0;
        }
        // An unknown or null strategy gives every address rank 0, so the scores alone decide the
        // order.
        return 0;
    }
}
