/*
 * Keeps GlobalMsgModel.into's state across suspensions for message pages: the receiver, parent
 * node, flag, label and result are saved here. Each resume calls into again with nulls and false,
 * so it restores its state from this object, then passes the outcome or error to completion.
 */
package com.beldalix.boost.msg

import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED

internal class IntoInsertMessagesContinuation(
    private val owner: GlobalMsgModel,
    private val completion: Continuation<Any?>
) : Continuation<Any?> {
    var savedReceiver: Any? = null
    var savedParentNode: Any? = null
    var savedFlag = false
    var label = 0
    var result: Any? = null

    override val context: CoroutineContext get() = completion.context

    override fun resumeWith(result: Result<Any?>) {
        this.result = result
        // the sign bit tells into that it is being resumed rather than freshly called
        label = label or Int.MIN_VALUE
        val outcome = try {
            // The typed nulls select the message overload of into, not the digest one.
            owner.into(null as PageableMessageDataVO?, null as MessageSession?, false, this)
        } catch (e: Throwable) {
            completion.resumeWith(Result.failure(e))
            return
        }
        if (outcome === COROUTINE_SUSPENDED) return
        completion.resumeWith(Result.success(outcome))
    }
}
