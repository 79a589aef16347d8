/*
 * Single-method interface between request callers and whatever transport implements it.
 */
package app.net.common.iinterface;

import com.heytap.nearx.http.NearxRequest;
import com.heytap.nearx.http.NearxResponse;

/**
 * Sends a request and gives its response.
 */
public interface IRequestHandler {
    NearxResponse doRequest(NearxRequest request);
}
