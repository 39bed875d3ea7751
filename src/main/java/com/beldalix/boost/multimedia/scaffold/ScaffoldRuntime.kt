package com.beldalix.boost.multimedia.scaffold

import android.content.Context
import com.beldalix.core.util.ContextScope
import app.common.AppHelpers
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ScaffoldRuntime(
    val appCtx: Context
) : AppHelpers() {

    val scope = ContextScope(Dispatchers.IO)
    val sources = LinkedHashMap<String, Any>()
    val transformers = LinkedHashMap<String, Any>()
    val sinks = LinkedHashMap<String, Any>()
    val registeredIds = LinkedHashSet<Any>()

    /**
     * Runs block in a new coroutine on scope with this runtime as the helpers argument; returns
     * without waiting for it.
     */
    override fun onSelect(block: suspend CoroutineScope.(AppHelpers) -> Unit) {
        scope.launch {
            block(this@ScaffoldRuntime)
        }
    }
}
