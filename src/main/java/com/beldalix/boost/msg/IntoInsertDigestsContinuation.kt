/*
 * Keeps GlobalMsgModel.into's state across suspensions for digest pages: the receiver, root node,
 * flag, label and result are saved here. Each resume calls into again with nulls and false, so it
 * restores its state from this object, then passes the outcome or error to completion.
 */
package com.beldalix.boost.msg

import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED

internal class IntoInsertDigestsContinuation(
    private val owner: GlobalMsgModel,
    private val completion: Continuation<Any?>
) : Continuation<Any?> {
    var savedReceiver: Any? = null
    var savedRootNode: Any? = null
    var savedFlag = false
    var label = 0
    var result: Any? = null

    override val context: CoroutineContext get() = completion.context

    override fun resumeWith(result: Result<Any?>) {
        this.result = result
        // the sign bit tells into that it is being resumed rather than freshly called
        label = label or Int.MIN_VALUE
        val outcome = try {
            // The typed nulls select the digest overload of into, not the message one.
            owner.into(null as PageableDigestDataVO?, null as MsgAggregation?, false, this)
        } catch (e: Throwable) {
            completion.resumeWith(Result.failure(e))
            return
        }
        if (outcome === COROUTINE_SUSPENDED) return
        completion.resumeWith(Result.success(outcome))
    }
}
