/*
 * On a connection failure whose first event argument is an InetSocketAddress, the listener lowers
 * that IP in the route strategy provider and reports a failure event with the host and address
 * through the stat tracker. Both collaborators stay null until setup runs. Setup registers this
 * listener for events, loads the product's strategies and creates the tracker. Until then,
 * failures are ignored and route lookups fall back. registerInterceptors adds a lookup interceptor
 * that holds this object as its RouteSource.
 */
package app.cloudconfig

import hostconfig.HostConfigFactory
import app.cloudconfig.strategy.IpStrategyProvider
import app.net.common.CallEvent
import app.net.common.iinterface.ICall
import app.net.common.iinterface.IEventListener
import com.heytap.nearx.cloudconfig.b_2
import com.heytap.nearx.taphttp.core.HeyCenter
import com.heytap.nearx.taphttp.statitics.HttpStatHelper
import com.heytap.nearx.taphttp.statitics.StatisticCallback
import java.net.InetSocketAddress

/**
 * 云控下发业务相关监听器，负责数据统计、连接失败等业务报错上传
 */
class CloudConfigListener : IEventListener, RouteSource {
    /**
     * Volatile so that values assigned in setup become visible to threads that later handle events
     * or resolve routes.
     */
    @Volatile
    private var statTracker: StatTracker? = null

    @Volatile
    private var routeResolver: IpStrategyProvider? = null
    override fun onEvent(event: CallEvent, call: ICall, vararg args: Any?) {
        when (event) {
            CallEvent.CONNECTION_FAILED -> {
                if (args.isEmpty()) {
                    return
                }
                // Only the first argument is inspected; without an InetSocketAddress there,
                // nothing is penalized or reported.
                val arg = args[0]
                if (arg !is InetSocketAddress) {
                    return
                }
                val ip = arg.address?.hostAddress ?: ""
                routeResolver?.penalizeIp(ip)
                statTracker?.run {
                    // InetAddress.getHostName may perform a reverse lookup when the address was
                    // built from a raw IP.
                    val hostName = arg.address?.hostName ?: ""
                    // 失败事件埋点
                    this.report(
                        "10002",
                        "host" to hostName,
                        "address" to ip
                    )
                }

            }
            else -> {

            }
        }
    }

    override fun registerInterceptors(center: HeyCenter) {
        center.addLookupInterceptors(LookupInterceptor(this, center.logger))
    }

    override fun setup(cloudConfigCtrl: b_2, center: HeyCenter, productId: String) {
        center.registerEvent(this)
        val routeResolver = HostConfigFactory.INSTANCE.getHostConfig(productId, center, cloudConfigCtrl)
        // The provider is published to the field only after loadStrategies has returned.
        routeResolver.loadStrategies()
        this.routeResolver = routeResolver
        // 初始化统计追踪器（用于数据上报）
        val statCallback = center.getComponent(StatisticCallback::class.java)
        this.statTracker = StatTracker(center.context, HttpStatHelper.APP_CODE, statCallback, center.logger)
    }

    fun getStatTracker(): StatTracker? {
        return statTracker
    }

    fun resolveRoute(host: String): String {
        // Falls back to "default" both before setup and when getStrategy yields null.
        return routeResolver?.getStrategy(host, false) ?: "default"
    }

    fun resolveIpScore(address: String): Int {
        // An empty address returns 0 without consulting the provider, as do a missing provider and
        // a null score.
        return if (address.isNotEmpty()) routeResolver?.getIpScore(address) ?: 0 else 0
    }
}
