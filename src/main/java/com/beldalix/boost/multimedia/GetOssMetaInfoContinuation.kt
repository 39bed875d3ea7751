/*
 * Keeps the resume state of the suspending getOssMetaInfo call; each resume stores the result,
 * sets the sign bit of label and re-enters getOssMetaInfo with three nulls and itself.
 */
package com.beldalix.boost.multimedia

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

/** Suspension state of [EasyOSS.getOssMetaInfo]. */
private class GetOssMetaInfoContinuation(private val owner: EasyOSS, completion: Continuation<Any?>?) :
    ContinuationImpl(completion) {
    var result: Any? = null
    var label: Int = 0

    override fun invokeSuspend(result: Any?): Any {
        this.result = result
        this.label = label or Int.MIN_VALUE
        return owner.getOssMetaInfo(null, null, null, this)
    }
}
