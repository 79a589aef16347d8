/*
 * Builds the white-list pipeline when constructed and runs it in start. The init block wires a
 * DeviceResource, a HostRequestClient for the current environment and a WhiteDnsLogic over the
 * database. It then adds a DomainWhiteInterceptor to the HeyCenter's lookups, so lookups consult
 * the same logic that start fills.
 */
package app.net.httpdns

import android.content.SharedPreferences
import app.dns.server.HostRequestClient
import app.dns.server.ServerHostResolver
import app.net.common.iinterface.IDeviceInfo
import app.net.common.iinterface.IHttpDns
import app.net.common.service.HostParser
import app.net.dns.DatabaseHelper
import app.net.dns.DnsConfig
import app.net.trace.AppTraceRecorder
import app.service.ConfigSource
import com.heytap.nearx.okhttp.extension.HeyConfig
import com.heytap.nearx.taphttp.core.HeyCenter
import com.heytap.nearx.taphttp.statitics.HttpStatHelper
import net.zalrorix.whitelist.DomainWhiteInterceptor
import net.zalrorix.whitelist.WhiteDnsLogic
import java.util.concurrent.ExecutorService

/**
 * The HTTP-DNS component: the white list of domains, fetched from the DNS server of the current
 * environment and kept in the database.
 */
class HttpDnsManager(
    context: HeyCenter,
    currentEnv: DnsConfig.Env,
    private val httpDnsConfig: HeyConfig.HttpDnsConfig,
    extDnsConfig: HeyConfig.ExtDnsConfig,
    dbStore: DatabaseHelper,
    sp: SharedPreferences,
    assignTrace: AppTraceRecorder?,
    ioExecutor: ExecutorService
) : IHttpDns, ConfigSource {

    /**
     * Built once in init and shared with the interceptor registered there.
     */
    val whiteDnsLogic: WhiteDnsLogic

    init {
        // Registered as a HeyCenter service keyed by the HostParser class.
        HeyCenter.addService(HostParser::class.java, HostParser())
        // The IDeviceInfo component is read now, so one registered on the HeyCenter after this
        // manager is built is not seen.
        val resource = DnsConfig.DeviceResource(
            context.logger, sp, context.getComponent(IDeviceInfo::class.java), ioExecutor
        )
        val client = HostRequestClient(
            currentEnv, context.logger, null, ServerHostResolver.COMPANION.create(currentEnv), resource
        )
        whiteDnsLogic = WhiteDnsLogic(
            currentEnv, DnsConfig(httpDnsConfig.region(), ""), resource, dbStore, client,
            context.getComponent(HttpStatHelper::class.java)
        )
        // Added last, after whiteDnsLogic is assigned, so the interceptor is always given a built
        // logic.
        context.addLookupInterceptors(DomainWhiteInterceptor(whiteDnsLogic, context.logger))
    }

    /** Seeds the white list on a first run, then refreshes it from the DNS server. */
    override fun start() {
        // The configured inner list is handed over before the refresh from the server starts.
        whiteDnsLogic.initInnerWhiteList(httpDnsConfig.innerWhiteList)
        whiteDnsLogic.refreshWhiteList()
    }
}
