/*
 * Lazily builds a log line reporting how many messages a session inserted.
 */
package com.beldalix.boost.msg

class LoadMessageDoneLog(private val sessionId:Long, private val count:Int) : () -> String {
    override fun invoke(): String {
        return "done, sessionId:$sessionId inserted count:$count"
    }
}
