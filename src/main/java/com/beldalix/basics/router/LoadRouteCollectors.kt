/*
 * Loads the route collector classes named in routeCollectorNames by reflection when the object is
 * constructed. Each class's primary constructor gets the context and four lambdas, and then
 * ready() is called on the instance. The lambdas forward to registerRoute, registerActivity,
 * registerWeb and addMiddleWareInternal, so collectors fill Router's handler and middleware tables
 * through them.
 */
package com.beldalix.basics.router

import android.app.Activity
import android.content.Context
import com.beldalix.core.base.AppEnvironment
import com.beldalix.core.ibasics.ReadyCallback
import com.beldalix.core.ibasics.SdkInitializer
import com.beldalix.core.util.DebugLogger
import kotlin.reflect.full.primaryConstructor

internal class LoadRouteCollectors(val ctx: Context, env: AppEnvironment) {

    val routeCollectorNames = mapOf(
        "app" to "com.beldalix.fleamarket.RouteCollector",
        "boost" to "com.beldalix.boost.RouteCollector",
        "dev" to "com.beldalix.devonly.RouteCollector"
    )

    /**
     * The lambdas are built on first access, which happens in init when they are passed to the
     * first collector.
     */
    val registerFun by lazy {
        { scheme: String, route: suspend (Context, String, Map<String, Any?>?, Map<String, Any?>?) -> Any? ->
            registerRoute(scheme, route)
        }
    }
    val registerAct by lazy {
        { scheme: String, actClass: Class<out Activity> ->
            registerActivity(actClass, scheme)
        }
    }
    val registerWeb by lazy {
        { scheme: String, webScheme: String ->
            com.beldalix.basics.router.registerWeb(scheme, webScheme)
        }
    }
    val addMiddleWare by lazy {
        { middleWare: SdkInitializer, dependencies: Array<String>?, name: String? ->
            addMiddleWareInternal(middleWare, dependencies, name)
        }
    }

    init {
        for (collector in routeCollectorNames.values) {
            try {
                val clz = Class.forName(collector)
                val kClz = clz.kotlin
                // The primary constructor must accept exactly these five arguments in this order,
                // or call throws.
                val constructor = kClz.primaryConstructor
                    ?: throw NoSuchElementException("No primary constructor found for class: ${kClz.simpleName}")
                val instance = constructor.call(
                    ctx, registerFun, registerAct, registerWeb, addMiddleWare
                )
                (instance as ReadyCallback).ready()
            } catch (e: Exception) {
                // A missing class, a constructor mismatch or a failing ready() is logged, and the
                // loop goes on to the next collector. Only Exception is caught, so Errors still
                // propagate.
                DebugLogger.exception(Router::class.simpleName!!, e = e)
            }
        }
    }
}
