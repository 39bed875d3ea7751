/*
 * Runs a suspend block inside a new coroutine scope, rethrowing any failure it raises.
 */
package com.beldalix.boost.msg

import kotlinx.coroutines.coroutineScope

internal suspend fun scopeRun(block: suspend () -> Unit) {
    coroutineScope {
        block()
    }
}
