package app.dns.server;

import app.net.common.Logger;
import app.net.dns.DnsConfig.Env;

import com.heytap.nearx.http.NearxResponse;

/**
 * A DNS server's answer: success (HTTP 200), body, the time it took and, on failure, why.
 */
public final class DnsResult {
    private final String body;
    private final boolean success;
    private final String latencyTime;
    private final String message;

    public DnsResult(String body, boolean success, String latencyTime, String message) {
        this.body = body;
        this.success = success;
        this.latencyTime = latencyTime;
        this.message = message;
    }

    public static DnsResult create(String tag, String url, NearxResponse response, boolean parseParams, Env env, Logger logger) {
        if (response == null) {
            Logger.info(logger, tag, "no response from " + url, null, null, 12, null);
            return new DnsResult(null, false, null, "no response");
        }
        boolean success = response.code() == 200;
        Logger.info(logger, tag, env.getEnvName() + " " + url + " answered " + response.code(), null, null, 12, null);
        return new DnsResult(parseParams ? response.body() : null, success, String.valueOf(response.latencyMillis()),
                success ? "" : "code " + response.code());
    }

    public String getBody() {
        return body;
    }

    public boolean isSuccess() {
        return success;
    }

    public String getLatencyTime() {
        return latencyTime;
    }

    @Override
    public String toString() {
        return "DnsResult(success=" + success + ", message=" + message + ")";
    }
}
