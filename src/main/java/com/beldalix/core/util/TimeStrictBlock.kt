/*
 * Adapts a parameterless suspend block to a call shape taking a CoroutineScope, returning its
 * result.
 */
package com.beldalix.core.util

import kotlinx.coroutines.CoroutineScope

/**
 * withTimeStrict 中执行的代码块, 不使用传入的 scope.
 */
private class TimeStrictBlock(private val block: suspend () -> Any?) {
    suspend operator fun invoke(scope: CoroutineScope): Any? = block()
}
