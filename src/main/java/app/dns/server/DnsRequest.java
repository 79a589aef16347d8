/*
 * Holds a request's fixed parts, set once at construction, and two functions attached afterwards.
 * The parser turns a DnsResult into RESULT, and the checker judges that RESULT. The setters accept
 * wider types, and onResult and isValid cast them back unchecked, so a parser returning some other
 * type fails only where its value is used. Both getters return null until their setter runs.
 */
package app.dns.server;

import java.util.Collections;
import java.util.Map;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * A request to the DNS server: path, headers, query, the parser of its answer and the check that
 * the parsed result is usable.
 */
public final class DnsRequest<RESULT> {
    private final String path;
    private final boolean useDomain;
    private final Map<String, String> headers;
    private final Map<String, String> queryParams;
    private final boolean parseParams;
    private Function1<? super DnsResult, ?> responseParser;
    private Function1<? super RESULT, Boolean> resultChecker;
    /**
     * Starts empty; it is volatile, so an address recorded by one thread is seen by getHost on
     * another.
     */
    private volatile String host = "";

    /**
     * useDomain: the device id header is the per-host one. parseParams: the answer's body is kept
     * for the parser.
     */
    public DnsRequest(String path, boolean useDomain, Map<String, String> headers, Map<String, String> queryParams, boolean parseParams) {
        this.path = path;
        this.useDomain = useDomain;
        // The maps are stored as passed, not copied, so later changes to them are visible through
        // headers() and queryParams().
        this.headers = headers;
        this.queryParams = queryParams;
        this.parseParams = parseParams;
    }

    // Bits 8 and 16 of mask leave the query (empty) and parseParams (true) at their defaults.
    public DnsRequest(String path, boolean useDomain, Map<String, String> headers, Map<String, String> queryParams, boolean parseParams, int mask, DefaultConstructorMarker marker) {
        // Example: mask 24 sets both bits, giving an empty query and parseParams true whatever was
        // passed, while mask 0 keeps both arguments as given.
        this(path, useDomain, headers, (mask & 8) != 0 ? Collections.<String, String>emptyMap() : queryParams, (mask & 16) != 0 || parseParams);
    }

    public String path() {
        return path;
    }

    public boolean useDomain() {
        return useDomain;
    }

    public Map<String, String> headers() {
        return headers;
    }

    public Map<String, String> queryParams() {
        return queryParams;
    }

    public boolean parseParams() {
        return parseParams;
    }

    @SuppressWarnings("unchecked")
    public Function1<DnsResult, RESULT> onResult() {
        return (Function1<DnsResult, RESULT>) responseParser;
    }

    public void setResponseParser(Function1<? super DnsResult, ?> responseParser) {
        this.responseParser = responseParser;
    }

    @SuppressWarnings("unchecked")
    public Function1<RESULT, Boolean> isValid() {
        return (Function1<RESULT, Boolean>) resultChecker;
    }

    public void setResultChecker(Function1<? super RESULT, Boolean> resultChecker) {
        this.resultChecker = resultChecker;
    }

    /**
     * The server address the request was last sent to.
     */
    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }
}
