package com.beldalix.boost.msg

import kotlin.jvm.internal.Ref

/**
 * Sets the drafts flag unless the node's state or an already known time stamp says to skip.
 * Returns null when skipped.
 */
internal class LoadMessageCheck(
    private val node: MessageSession,
    private val timeStamp:  Ref.ObjectRef<Long?>,
    private val beforeTimeStamp: Long?
) {

    fun run(): Unit? {
        // Proceeds only when errors is true or null and drafts is false or null.
        if (node.errors.value != false) {
            if (node.drafts.value != true) {
                // The shared ref keeps this value even when the flag is not set.
                timeStamp.element = beforeTimeStamp ?: node.messages.value?.firstOrNull()?.sendTime
                if (node.peerId == null || node.peerId != timeStamp.element) {
                    node.drafts.value = true
                    return Unit
                }
            }
        }
        return null
    }
}
