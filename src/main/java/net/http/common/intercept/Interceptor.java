/*
 * A single link of a lookup chain: it receives the chain and returns the response for the request
 * the chain carries.
 */
package net.http.common.intercept;

import net.http.common.intercept.chain.Chain;
import net.http.common.model.Response;

import java.net.UnknownHostException;

/**
 * One step of a DNS lookup chain.
 */
public interface Interceptor {
    Response intercept(Chain chain) throws UnknownHostException;
}
