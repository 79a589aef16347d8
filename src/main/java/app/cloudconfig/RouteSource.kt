/*
 * Implementations attach interceptors to the center and bind one product's cloud config to it. The
 * companion's listener() returns a new CloudConfigListener on every call, so callers share one
 * only by passing it along.
 */
package app.cloudconfig

import com.heytap.nearx.cloudconfig.b_2
import com.heytap.nearx.taphttp.core.HeyCenter

/**
 * Where lookups get their route strategies: lookup interceptors on HeyCenter and the cloud
 * config of one product.
 */
interface RouteSource {
    fun registerInterceptors(center: HeyCenter)

    fun setup(cloudConfigCtrl: b_2, center: HeyCenter, productId: String)

    companion object {
        fun listener(): CloudConfigListener = CloudConfigListener()
    }
}
