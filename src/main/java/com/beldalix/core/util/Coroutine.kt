/*
 * Helpers for launching and timing coroutines. withTimeStrict runs the block with no limit unless
 * the environment is debuggable; there, running past time milliseconds throws a RuntimeException
 * carrying the tag.
 */
package com.beldalix.core.util

import com.beldalix.core.base.AppEnvironment
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull

val runner = MainThreadExceptionHandler(CoroutineExceptionHandler.Key)

fun CoroutineScope.useRunner(): (suspend CoroutineScope.() -> Unit) -> Job {
    // Each call of the returned function launches its block in this scope.
    return { block -> launch(block = block) }
}

suspend fun withTimeStrict(
    env: AppEnvironment,
    tag: String,
    time: Long,
    block: suspend () -> Any?
): Any? {
    if (!env.isDebuggable) {
        return block()
    }
    return withTimeoutOrNull(time) { block() }
        ?: throw RuntimeException("withTimeStrict timeout:$tag")
}
