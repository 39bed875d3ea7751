/*
 * Callable that writes its route id into a given map under "_igfRouteId_", replacing any value
 * already there.
 */
package com.beldalix.boost

internal class RouteIdAppender(private val routeId: String): Function1<MutableMap<String, String>, Unit> {

    override fun invoke(dt: MutableMap<String, String>) {
        dt["_igfRouteId_"] = routeId
    }
}
