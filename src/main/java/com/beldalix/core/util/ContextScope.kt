/*
 * Turns a given coroutine context into a CoroutineScope whose coroutineContext adds a
 * LoggingExceptionHandler built with this scope.
 */
package com.beldalix.core.util

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope

class ContextScope(_coroutineContext: CoroutineContext) : CoroutineScope {

    val context: CoroutineContext

    val exceptionHandler: LoggingExceptionHandler

    /**
     * Stack trace of where this scope was created.
     */
    val creationTrace = Throwable()

    override val coroutineContext: CoroutineContext get() = context + exceptionHandler

    init {
        this.context = _coroutineContext
        // The handler receives this scope after context is assigned, before init finishes.
        this.exceptionHandler = LoggingExceptionHandler(this)
    }

}
