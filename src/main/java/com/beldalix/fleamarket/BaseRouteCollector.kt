package com.beldalix.fleamarket

import android.app.Activity
import android.content.Context

/**
 * Keeps three registration callbacks keyed by string name, for suspend handlers, Activity classes
 * and string pairs; [register] fills the router through them.
 */
abstract class BaseRouteCollector(
    open val registerFun: (String, suspend (Context, String, Map<String, Any?>?, Map<String, Any?>?) -> Any?) -> Unit,
    open val registerAct: (String, Class<out Activity>) -> Unit,
    open val registerWeb: (String, String) -> Unit
) {
    abstract fun register()
}
