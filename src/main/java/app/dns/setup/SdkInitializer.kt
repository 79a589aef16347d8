/*
 * Turns a HeyConfig into a HeyCenter by registering global services and per-center components. It
 * can also enable statistics, a tracing interceptor on the OkHttp builder, HTTP DNS and QUIC. It
 * then queues ConfigInitTask and ConfigSetupTask on one executor and installs the default user
 * agent. A null config yields a null center with nothing registered. createCloudConfig builds the
 * cloud configuration object for a product and hooks it into request and response header handling.
 * It must follow initialize, because its builder looks up the IRequestHandler service that
 * initialize registers.
 */
package app.dns.setup

import android.content.Context
import app.cloudconfig.RouteSource
import hostconfig.HostConfigApi
import app.net.common.LogLevel
import app.net.common.Logger
import app.net.common.iinterface.IAppInfo
import app.net.common.iinterface.IDeviceInfo
import app.net.common.iinterface.IHttpDns
import app.net.common.iinterface.INetworkService
import app.net.common.iinterface.IRequestHandler
import app.net.common.iinterface.UnexpectedCallbackHolder
import app.net.common.iinterface.UserAgentHolder
import app.net.common.impl.AppInfoProvider
import app.net.common.impl.DeviceInfoProvider
import app.net.common.impl.StorageNameProvider
import app.net.common.util.StringUtils
import app.net.dns.DatabaseHelper
import app.net.dns.DnsConfig
import app.net.httpdns.DnsSettings
import app.net.httpdns.HttpDnsManager
import app.net.trace.AppTraceRecorder
import com.heytap.nearx.cloudconfig.b_2
import com.heytap.nearx.cloudconfig.d_2
import com.heytap.nearx.cloudconfig.e_2
import com.heytap.nearx.okhttp.extension.HeyConfig
import com.heytap.nearx.okhttp3.OkHttpClient
import com.heytap.nearx.tap.ah
import com.heytap.nearx.tap.bm
import com.heytap.nearx.tap.bv
import com.heytap.nearx.tap.ej
import com.heytap.nearx.tap.p
import com.heytap.nearx.tap.y
import com.heytap.nearx.taphttp.core.HeyCenter
import com.heytap.nearx.taphttp.statitics.HttpStatConfig
import com.heytap.nearx.taphttp.statitics.HttpStatHelper
import com.heytap.okhttp.extension.m
import com.heytap.okhttp.extension.n

object SdkInitializer {

    /**
     * A missing Context throws IllegalArgumentException before anything is registered.
     */
    fun initialize(builder: OkHttpClient.Builder, config: HeyConfig?): HeyCenter? {
        var center: HeyCenter? = null
        if (config != null) {
            if (config.context == null) {
                throw IllegalArgumentException("ensure you have set correct application Context !!")
            }
            // The log hook is attached before the center is created, so the center's first log
            // line already passes through it.
            val logger = Logger(config.logLevel)
            config.logHook?.let { hook ->
                logger.setLogHook(hook)
            }
            center = HeyCenter(config.context, logger)
            logger.info("HeyTap init", "config is $config")
            // These services are added through HeyCenter itself rather than the new instance,
            // unlike the regComponent calls, which attach to this center.
            HeyCenter.addService(INetworkService::class.java, bm())
            HeyCenter.addService(IRequestHandler::class.java, y(config.dnsTimeConfig))
            HeyCenter.addService(IAppInfo::class.java, AppInfoProvider(config.context, logger))
            val deviceInfo = DeviceInfoProvider(
                config.context,
                logger,
                StringUtils.nonNull(config.heyTapId),
                config.allUseGlsbKey
            )
            // The same deviceInfo instance is later handed to HttpStatHelper.
            center.regComponent(
                IDeviceInfo::class.java,
                deviceInfo
            )

            // This is the suffix for the database file: an empty appId stays empty, while appId
            // "news" gives "_news".
            val dbFileSuffix = config.appId.let { app ->
                if (app.isEmpty()) {
                    config.appId
                } else {
                    "_$app"
                }
            }
            // StorageNameProvider names both the SharedPreferences and the database, so
            // statistics, HTTP DNS and ConfigInitTask all share these two stores.
            val keyProvider = StorageNameProvider(config.context, logger, config.appId)
            val sp = config.context.getSharedPreferences(keyProvider.spName(), Context.MODE_PRIVATE)
            val dbStore = DatabaseHelper.create(
                config.context,
                center.logger,
                keyProvider.dbName(),
                dbFileSuffix
            )

            // HttpStatHelper is registered only when statistics are enabled, and it reuses the
            // SharedPreferences and device info created above.
            if (config.statConfig.enable) {
                center.regComponent(
                    HttpStatHelper::class.java,
                    HttpStatHelper(
                        center,
                        config.statConfig,
                        sp,
                        deviceInfo
                    )
                )
            }


            // The same executor later runs both queued tasks and is given to HttpDnsManager for
            // its I/O.
            val executor = if (config.threadPool != null) {
                config.threadPool!!
            } else {
                HeyCenter.IOExcPool
            }

            // The route source is always passed to ConfigSetupTask, but its lookup interceptors
            // are added only when the IPv6 switcher is on.
            val routeSource: RouteSource = RouteSource.listener()

            if (config.iPv6Config.useIpv6Switcher) {
                routeSource.registerInterceptors(center)
            }


            // Stays null when tracing is disabled, and that null is passed on to HttpDnsManager
            // and ConfigInitTask.
            var traceRecorder: AppTraceRecorder? = null
            if (config.appTraceConfig.isEnabled()) {
                traceRecorder = AppTraceRecorder(
                    com.heytap.nearx.tap.a.a.a(
                        config.cloudProductId,
                        logger,
                    )
                )
                // Every earlier trace interceptor of this class is removed first, so initializing
                // twice with the same builder leaves exactly one.
                val iterator = builder.interceptors().iterator()
                while (iterator.hasNext()) {
                    if (iterator.next() is com.heytap.nearx.okhttp.trace.a) {
                        iterator.remove()
                    }
                }
                builder.addInterceptor(
                    com.heytap.nearx.okhttp.trace.a(
                        logger,
                        traceRecorder
                    )
                )
            }
            val httpDnsConfig = config.httpDnsConfig
            // Either HTTP DNS or the external DNS configuration being enabled is enough to create
            // the manager, which receives both configs.
            if (httpDnsConfig.isEnabled() || config.extDnsConf.isEnabled()) {
                val dnsManager = HttpDnsManager(
                    context = center,
                    currentEnv = DnsConfig.Env(config.apiEnv, httpDnsConfig.region()),
                    httpDnsConfig = httpDnsConfig,
                    extDnsConfig = config.extDnsConf,
                    dbStore = dbStore,
                    sp = sp,
                    assignTrace = traceRecorder,
                    ioExecutor = executor
                )
                // Initialization runs asynchronously, while the manager is registered as IHttpDns
                // right away, so it can be fetched before ConfigInitTask has run.
                executor.execute(ConfigInitTask(
                        dnsManager,
                        config,
                        center,
                        dbStore,
                        sp,
                        traceRecorder,
                        executor,
                        logger
                    ))
                center.regComponent(
                    IHttpDns::class.java,
                    dnsManager
                )
            }

            // Any Throwable during QUIC registration, errors included, is only logged as a
            // warning, so initialization continues without it.
            if (config.enableQuic) {
                try {
                    center.regComponent(ej::class.java, ej())
                } catch (e: Throwable) {
                    logger.warn(
                        "HeyTap init",
                        StringUtils.nonNull(e.message)
                    )
                }
            }

            // Queued after ConfigInitTask on the same executor; whether it also finishes later
            // depends on how many threads that executor runs.
            executor.execute(ConfigSetupTask(config, center, routeSource, logger))

            // A null or empty configured user agent falls back to the generated default.
            val defaultUserAgent =
                if (config.defUserAgent.isNullOrEmpty()) bv.a() else config.defUserAgent!!
            UserAgentHolder.setDefaultUserAgent(
                center,
                defaultUserAgent
            )
            config.unexpectedCallback?.let {
                UnexpectedCallbackHolder.register(center, it)
            }
            if (com.heytap.nearx.a.a.e_2.a.a()) {
                com.heytap.nearx.a.a.e_2.a.c()
            }

        }
        return center
    }


    /**
     * Returns null for a blank product id such as "" or "  ", leaving the center untouched.
     */
    fun createCloudConfig(center: HeyCenter, config: HeyConfig): b_2? {
        val productId = config.cloudProductId

        if (productId.isBlank()) {
            return null
        }

        val builder = createCloudConfigBuilder(
            productId,
            config.cloudRegion,
            config.apiEnv,
            config.channelId,
            config.builderNum,
            config.logLevel,
            center,
            config.statConfig
        )

        builder.a(
            com.heytap.okhttp.extension.l(config.iPv6Config, config.appTraceConfig),
            HostConfigApi::class.java,
            com.heytap.nearx.okhttp.trace.b_2::class.java,
            ah::class.java,
            p::class.java
        )
        val cloudConfig = builder.a(center.context)
        // Both header hooks wrap the same cloud config instance; the response side also receives
        // the center and the product id.
        center.addResponseHeaderInterceptors(HeaderConfVersionListener(cloudConfig, center, productId))
        center.addRequestHeaderHandle(ConfVersionHeaderProvider(cloudConfig))
        return cloudConfig
    }

    private fun createCloudConfigBuilder(
        productId: String,
        region: String,
        apiEnv: DnsSettings.ApiEnv,
        channelId: String,
        builderNum: String,
        logLevel: LogLevel,
        center: HeyCenter,
        config: HttpStatConfig
    ): b_2.a {
        // Relies on initialize having registered IRequestHandler, and the cast assumes that
        // service is present.
        val requestHandler =
            HeyCenter.getService(IRequestHandler::class.java) as IRequestHandler
        // The environment follows apiEnv: a test environment selects e_2.TEST, and any other
        // selects RELEASE. The stat config's sampleRatio is passed along with it.
        return b_2.a().a(productId)
            .a(d_2())
            .a(if (DnsSettings.ApiEnvChecker.isTest(apiEnv)) e_2.TEST else e_2.RELEASE)
            .a(logLevel)
            .a(com.heytap.nearx.cloudconfig.c.a(channelId, builderNum, region))
            .a(m(config), config.sampleRatio)
            .a(n(center))
            .a(com.heytap.okhttp.extension.o(requestHandler))
    }
}
