/*
 * Keeps the resume state of the suspending genClient call; each resume stores the result, sets the
 * sign bit of label and re-enters genClient with five nulls and itself.
 */
package com.beldalix.boost.multimedia

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

/** Suspension state of [EasyOSS.genClient]. */
private class GenClientContinuation(private val owner: EasyOSS, completion: Continuation<Any?>?) :
    ContinuationImpl(completion) {
    /**
     * This class never reads or writes saved0 and saved1 itself.
     */
    var saved0: Any? = null
    var saved1: Any? = null
    var result: Any? = null
    var label: Int = 0

    override fun invokeSuspend(result: Any?): Any {
        this.result = result
        this.label = label or Int.MIN_VALUE
        return owner.genClient(null, null, null, null, null, this)
    }
}
