/*
 * Keeps ConnectedFilter.emit's state across suspensions: it holds emit's saved value, collector,
 * label and last result. Each resume calls emit again with null arguments, so emit reads its state
 * back from this object, then hands emit's outcome or thrown error to completion.
 */
package com.beldalix.boost.msg

import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED

internal class ConnectedFilterContinuation(
    private val owner: ConnectedFilter,
    private val completion: Continuation<Any?>
) : Continuation<Any?> {
    var savedValue: Any? = null
    var savedCollector: Any? = null
    var label = 0
    var result: Any? = null

    override val context: CoroutineContext get() = completion.context

    override fun resumeWith(result: Result<Any?>) {
        this.result = result
        // the sign bit tells emit that it is being resumed rather than freshly called
        label = label or Int.MIN_VALUE
        val outcome = try {
            owner.emit(null, this)
        } catch (e: Throwable) {
            completion.resumeWith(Result.failure(e))
            return
        }
        // If emit suspends again, this object will be resumed later, so completion must not be
        // resumed now.
        if (outcome === COROUTINE_SUSPENDED) return
        completion.resumeWith(Result.success(outcome))
    }
}
