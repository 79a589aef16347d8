// Stand-in for the HTTP client library's central object: service and component registry, logger, lookup interceptors.
package com.heytap.nearx.taphttp.core

import android.content.Context
import app.core.api.HeaderListener
import app.core.api.HeaderProvider
import app.net.common.Logger
import app.net.common.iinterface.IEventListener
import net.http.common.intercept.Interceptor
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/**
 * Holds services in one map shared by the whole process and components in a map for each instance,
 * both keyed by exact class. A later registration replaces the earlier one, and the getters return
 * null for a class never registered.
 */
class HeyCenter(val context: Context, val logger: Logger) {
    private val components = ConcurrentHashMap<Class<*>, Any>()
    val lookupInterceptors = CopyOnWriteArrayList<Interceptor>()

    fun <T : Any> regComponent(type: Class<T>, component: T) {
        components[type] = component
    }

    fun <T> getComponent(type: Class<T>): T? = type.cast(components[type])

    fun addLookupInterceptors(interceptor: Interceptor) {
        lookupInterceptors.add(interceptor)
    }

    val responseHeaderInterceptors = CopyOnWriteArrayList<HeaderListener>()
    val requestHeaderHandlers = CopyOnWriteArrayList<HeaderProvider>()
    val eventListeners = CopyOnWriteArrayList<IEventListener>()

    fun addResponseHeaderInterceptors(listener: HeaderListener) {
        responseHeaderInterceptors.add(listener)
    }

    fun addRequestHeaderHandle(provider: HeaderProvider) {
        requestHeaderHandlers.add(provider)
    }

    fun registerEvent(listener: IEventListener) {
        eventListeners.add(listener)
    }

    companion object {
        private val services = ConcurrentHashMap<Class<*>, Any>()
        val IOExcPool: ExecutorService = Executors.newCachedThreadPool()

        fun <T : Any> addService(type: Class<T>, service: T) {
            services[type] = service
        }

        fun <T> getService(type: Class<T>): T? = type.cast(services[type])
    }
}
