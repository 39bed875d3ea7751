/*
 * Keeps the resume state of the suspending commit call; each resume stores the result, sets the
 * sign bit of label and re-enters commitOssMetaInfo with null arguments and itself.
 */
package com.beldalix.boost.multimedia

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

/** Suspension state of [EasyOSS.commitOssMetaInfo]. */
private class CommitOssMetaInfoContinuation(private val owner: EasyOSS, completion: Continuation<Any?>?) :
    ContinuationImpl(completion) {
    var result: Any? = null
    var label: Int = 0

    override fun invokeSuspend(result: Any?): Any {
        this.result = result
        this.label = label or Int.MIN_VALUE
        return owner.commitOssMetaInfo(null, null, null,null, this)
    }
}
