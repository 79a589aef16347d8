/*
 * Gives an interceptor the current request and a way to pass a request on to the next link and
 * receive its response.
 */
package net.http.common.intercept.chain;

import net.http.common.model.Request;
import net.http.common.model.Response;

import java.net.UnknownHostException;

/**
 * The rest of a lookup chain, handed to each interceptor by the HTTP client.
 */
public interface Chain {
    Request request();

    Response proceed(Request request) throws UnknownHostException;
}
