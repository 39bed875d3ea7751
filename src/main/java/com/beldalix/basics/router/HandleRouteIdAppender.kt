/*
 * Writes routeId into the given payload under _igfRouteId_, replacing whatever value that key
 * held.
 */
package com.beldalix.basics.router

/**
 * 向参数表中写入路由ID
 */
internal class HandleRouteIdAppender(
    private val routeId: String,
) : (MutableMap<String, String>) -> Unit {

    override fun invoke(payload: MutableMap<String, String>) {
        payload["_igfRouteId_"] = routeId
    }
}
