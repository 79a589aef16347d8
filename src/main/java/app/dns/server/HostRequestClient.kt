/*
 * Queries DNS servers over HTTP for a DnsRequest and tries several targets until the request's own
 * isValid check accepts a result. requestHost builds the URL and headers, sends through
 * sendRequest and turns the response or any exception into a DnsResult. sendRequest prefers the
 * fallback and otherwise calls the registered IRequestHandler. resolve sets the order of targets:
 * random picks from the host list, then the active host, then each retry ip. Every DnsResult
 * passes through request.onResult before it is checked.
 */
package app.dns.server

import app.net.common.Logger
import app.net.common.iinterface.IAppInfo
import app.net.common.iinterface.IRequestHandler
import app.net.common.service.HostParser
import app.net.common.url.UrlBuilder
import app.net.common.util.ListPicker
import app.net.dns.DnsConfig.DeviceResource
import app.net.dns.DnsConfig.Env
import app.net.fallback.Fallback
import com.heytap.nearx.http.NearxRequest
import com.heytap.nearx.http.NearxResponse
import com.heytap.nearx.taphttp.core.HeyCenter

class HostRequestClient(
    val env: Env,
    val logger: Logger?,
    val fallback: Fallback?,
    val hostContainer: ServerHostResolver,
    val deviceResource: DeviceResource
) {

    /**
     * Request host with given dns request
     */
    fun <RESULT> requestHost(
        ip: String,
        hostInHeader: String?,
        request: DnsRequest<RESULT>
    ): DnsResult {

        // The path is appended straight to the ip string, so callers pass a complete base, such as
        // the parsed ip plus a retry suffix from resolve.
        val url = UrlBuilder.from(ip + request.path())
        for ((key, value) in request.queryParams()) {
            url.addQueryParameter(key, value)
        }
        val finalUrl = url.build()
        // Sets the target on the request, so after resolve it holds the last target tried.
        request.host = ip
        val call = NearxRequest.Builder()
            .url(finalUrl)
        // A Host header is sent only when a host name came with the target; the active-host
        // attempt passes null.
        if (!hostInHeader.isNullOrEmpty()) {
            call.addHeader("Host", hostInHeader)
        }
        call.addHeader("Connection", "Close")
        call.addHeader(
            DnsConstants.Header.name(),
            DnsConstants.Header.value()
        )
        val appInfo =
            HeyCenter.getService(IAppInfo::class.java)!!
        call.addHeader("Package-Name", appInfo.packageName())
        val deviceId: String
        // Domain-based requests use a device id tied to this target; the others use the general
        // id.
        if (request.useDomain()) {
            deviceId = deviceResource.deviceIdForHost(ip)
        } else {
            deviceId = deviceResource.deviceId()
        }
        call.addHeader("", deviceId)
        for ((key, value) in request.headers()) {
            call.addHeader(key, value)
        }
        call.timeout(2000, 2000, 2000)

        logger?.log(
            TAG,
            "request dns server: ${url.build()} " +
                    ",header:${call.headers()}, hostInHeader:$hostInHeader, fast:true"
        )

        var result: DnsResult

        // Any exception from the fallback or the handler becomes a failed DnsResult holding its
        // text and is not rethrown. updateRegion also runs when there is no response, and then
        // receives null.
        try {
            val serverResponse = call.build().sendRequest()
            val region = serverResponse?.headers()?.get("")
            deviceResource.updateRegion(region)
            result = DnsResult.create(TAG, finalUrl, serverResponse, request.parseParams(), env, logger)
        } catch (e: Exception) {
            logger?.log(TAG, "dns server failed $e")
            result = DnsResult(null, false, null, e.toString())
        }
        return result
    }

    /**
     * Sends the request through the fallback if one is set, otherwise (or when it gives
     * no response) directly through the registered request handler.
     */
    fun NearxRequest.sendRequest(): NearxResponse? {
        val service = HeyCenter.getService(IRequestHandler::class.java)
            ?: throw NullPointerException("null cannot be cast to non-null type com.heytap.common.iinterface.IRequestHandler")
        // The direct call runs when there is no fallback and also when the fallback returns null.
        return fallback?.execute(this, "GET", DoRequestFunction(this, service))
            ?: service.doRequest(this)
    }

    /**
     * Wraps the handler as a function so the fallback can invoke it.
     */
    private class DoRequestFunction(
        private val request: NearxRequest,
        private val handler: IRequestHandler
    ) : Function1<NearxRequest, NearxResponse> {
        override fun invoke(req: NearxRequest): NearxResponse {
            return handler.doRequest(request)
        }
    }

    /**
     * Resolve url
     *
     * 1.Choose a random host from the host list to request, until one gives a valid result
     * 2.When all failed, the active host is used as request target
     * 3.retry ips
     */
    fun <RESULT> resolve(request: DnsRequest<RESULT>): RESULT? {
        var response: RESULT? = null
        // Works on a copy, so removing picked entries leaves the container's list alone and each
        // host is tried at most once.
        val hostIps = hostContainer.hostList.toMutableList()
        if (hostIps.isNotEmpty()) {
            while (hostIps.size > 0) {
                val hostInfo = ListPicker.pick(hostIps)!!
                hostIps.remove(hostInfo)
                // Hosts that resolve to null are skipped without a request. The first value is the
                // target and the second the Host header.
                val entry: Pair<String, String?>? = hostContainer.resolveHost(hostInfo)
                if (entry != null) {
                    response = requestHost(entry.first, entry.second, request).let {
                        request.onResult()?.invoke(it)
                    }
                    // A null or false validity check moves on to the next host.
                    if (request.isValid()?.invoke(response) == true) {
                        return response
                    }
                }
            }
        }

        val activeHost = hostContainer.activeHost
        if (activeHost.isNotEmpty()) {
            logger?.log(TAG, "get $activeHost ip info is null and retry use domain ")
            requestHost(activeHost, null, request).let { response = request.onResult()?.invoke(it) }
            if (request.isValid()?.invoke(response) == true) {
                return response
            }
        } else {
            // Drops any invalid result left over from the host list.
            response = null
        }
        // Each non-empty retry ip is appended to the ip parsed from the active host. The loop
        // stops at the first valid result, so otherwise response keeps the last attempt's result
        // even if it is invalid.
        val retryIpList = hostContainer.retryIpList
        if (retryIpList.isNotEmpty()) {
            for (retryIp in retryIpList) {
                if (!retryIp.isNullOrEmpty()) {
                    val hostParser = HeyCenter.getService(
                        HostParser::class.java)
                    val host = hostParser?.parse(activeHost)
                    if (host != null) {
                        requestHost(host.ip() + "" + retryIp, host.host, request).let {
                            response = request.onResult()?.invoke(it)
                        }
                        if (request.isValid()?.invoke(response) == true) {
                            break
                        }
                    }
                }
            }
        }
        // The result may be null or a result that failed isValid, so callers check it again.
        return response
    }

    companion object {
        private const val TAG = "DnsServerHost.Client"
    }
}
