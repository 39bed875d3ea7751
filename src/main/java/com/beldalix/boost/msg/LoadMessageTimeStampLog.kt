/*
 * Lazily formats the session id and the shared time stamp, read when invoked.
 */
package com.beldalix.boost.msg

import kotlin.jvm.internal.Ref

class LoadMessageTimeStampLog(private val sessionId:Long, private val timeStamp:  Ref.ObjectRef<Long?>) : () -> String {
    override fun invoke(): String {
        return "sessionId:$sessionId timeStamp:${timeStamp.element.toString()}"
    }
}
