/*
 * Marks a message session as read through the global message model, passing the activity and
 * message used.
 */
package com.beldalix.fleamarket.chat

import androidx.appcompat.app.AppCompatActivity
import com.beldalix.boost.msg.GlobalMsgModel
import com.beldalix.boost.msg.MessageDO

suspend fun markReadAction(act: AppCompatActivity, sessionId: Long, usedMsg: MessageDO) {
        GlobalMsgModel.markSessionRead(act, sessionId, usedMsg)
}
