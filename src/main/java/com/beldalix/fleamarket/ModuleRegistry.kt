package com.beldalix.fleamarket

import android.app.Activity
import android.content.Context

/**
 * Keeps three registration callbacks keyed by string name, for suspend handlers, Activity classes
 * and string pairs.
 */
abstract class ModuleRegistry(
    private val registerFun: (String, suspend (Context, String, Map<String, Any?>, Map<String, Any?>) -> Any?) -> Unit,
    private val registerAct: (String, Class<out Activity>) -> Unit,
    private val registerWeb: (String, String) -> Unit
) {
}
