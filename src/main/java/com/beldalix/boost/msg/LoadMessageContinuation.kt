/*
 * Keeps GlobalMsgModel.loadMessage's state across suspensions: the id, receiver, node, context,
 * response, label and result are saved here. Each resume calls loadMessage again with null, 0L and
 * null, so it restores its state from this object, then passes the outcome or thrown error to
 * completion.
 */
package com.beldalix.boost.msg

import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED

internal class LoadMessageContinuation(
    private val owner: GlobalMsgModel,
    private val completion: Continuation<Any?>
) : Continuation<Any?> {
    var savedId = 0L
    var savedReceiver: Any? = null
    var savedNode: Any? = null
    var savedContext: Any? = null
    var savedResponse: Any? = null
    var label = 0
    var result: Any? = null

    override val context: CoroutineContext get() = completion.context

    override fun resumeWith(result: Result<Any?>) {
        this.result = result
        // the sign bit tells loadMessage that it is being resumed rather than freshly called
        label = label or Int.MIN_VALUE
        val outcome = try {
            owner.loadMessage(null, 0L, null, this)
        } catch (e: Throwable) {
            completion.resumeWith(Result.failure(e))
            return
        }
        // If loadMessage suspends again, this object will be resumed later, so completion waits.
        if (outcome === COROUTINE_SUSPENDED) return
        completion.resumeWith(Result.success(outcome))
    }
}
