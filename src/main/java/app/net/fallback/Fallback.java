/*
 * Wraps a request call so a RuntimeException from it becomes a null response instead of
 * propagating.
 */
package app.net.fallback;

import com.heytap.nearx.http.NearxRequest;
import com.heytap.nearx.http.NearxResponse;

import kotlin.jvm.functions.Function1;

/**
 * Runs a call and turns its failure into no response, so the caller can send the request on
 * its own.
 */
public class Fallback {
    public NearxResponse execute(NearxRequest request, String method, Function1<NearxRequest, NearxResponse> call) {
        try {
            return call.invoke(request);
        } catch (RuntimeException e) {
            return null;
        }
    }
}
