package com.beldalix.boost.msg

/**
 * Formats the raw message-task request data as a log line prefixed with req:.
 */
internal class SendMessageWithTaskReqLog(private val reqData: String) :
    () -> String {
    override fun invoke() = "req:$reqData"

}
