package com.beldalix.boost.web.plugin

import com.beldalix.core.ibasics.Result2

/**
 * Error callback handed to PluginResult when the router result is not Success.
 */
internal class OpenUrlErrorBlock(private val rlt: Result2) : (Map<String, Any?>) -> Unit {
    override fun invoke(error: Map<String, Any?>) {
        // The pair is built but not stored in the error map.
        "routeError" to rlt.code.toString()
    }
}
