package com.beldalix.fleamarket.chat

import com.alibaba.fastjson.JSON
import com.beldalix.core.ibasics.HttpMethod
import com.beldalix.boost.appEnv
import com.beldalix.boost.moduleCenter
import com.beldalix.boost.msg.GlobalMsgModel
import com.beldalix.boost.msg.MessageCell
import com.beldalix.core.base.currentValue
import com.beldalix.core.ibasics.Reporter

/**
 * The AI answers' server-sent-event sessions, one per question cell (its appMsgId): the question
 * message goes to the AI host, each event that comes back is an answer message (JSON).
 */
object NetSessionCenter {
    val sessions = HashMap<String, Reporter>()

    /** Opens (does not start) the answer session of [cell]'s question; null with no app context or message. Main thread. */
    fun startSession(cell: MessageCell): Reporter? {
        val ctx = GlobalMsgModel.appContext ?: return null
        val question = cell.messages.value ?: return null
        sessions.remove(cell.sessionId)?.cancel()
        return ctx.moduleCenter.apiClient().httpSse(GlobalMsgModel::runInScope) {
            method = HttpMethod.Post
            url = ctx.appEnv.currentValue() + "/copilot/chat/streaming"
            headers = mapOf("Content-Type" to "application/json")
            body = JSON.toJSONString(question)
        }.also { sessions[cell.sessionId] = it }
    }
}
