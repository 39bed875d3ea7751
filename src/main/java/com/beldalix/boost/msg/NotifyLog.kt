/*
 * Builds a chat notification log line only when invoked, giving the process id, main-process flag,
 * session and message.
 */
package com.beldalix.boost.msg

import android.content.Context
import android.os.Process
import com.beldalix.boost.appEnv

private class NotifyLog(
    private val ctx: Context,
    private val session: SessionDO,
    private val msg: MessageDO,
) : () -> String {

    override fun invoke(): String =
        "Pid: ${Process.myPid()}, MainProcess: ${ctx.appEnv().isMainProcess}, Notify chat, session: $session, message: $msg"

}
