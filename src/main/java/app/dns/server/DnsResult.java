/*
 * create maps a raw response into this form, and logs through logger under tag on each path. A
 * null response gives a failure with no body and no latency. Otherwise success means code 200
 * exactly, the body is kept only when parseParams is set, and latency is the string form of
 * latencyMillis.
 */
package app.dns.server;

import app.net.common.Logger;
import app.net.dns.DnsConfig.Env;

import com.heytap.nearx.http.NearxResponse;

/**
 * A DNS server's answer: success (HTTP 200), body and the time it took. The failure reason a caller
 * gives is not kept.
 */
public final class DnsResult {
    private final String body;
    private final boolean success;
    private final String latencyTime;

    public DnsResult(String body, boolean success, String latencyTime, String message) {
        this.body = body;
        this.success = success;
        this.latencyTime = latencyTime;
    }

    public static DnsResult create(String tag, String url, NearxResponse response, boolean parseParams, Env env, Logger logger) {
        if (response == null) {
            Logger.info(logger, tag, "no response from " + url, null, null, 12, null);
            return new DnsResult(null, false, null, null);
        }
        boolean success = response.code() == 200;
        Logger.info(logger, tag, env.getEnvName() + " " + url + " answered " + response.code(), null, null, 12, null);
        // Example: a 404 with parseParams set gives success false but keeps the body; a 200
        // without parseParams gives success with a null body.
        return new DnsResult(parseParams ? response.body() : null, success, String.valueOf(response.latencyMillis()), null);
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
}
