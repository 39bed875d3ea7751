/*
 * Sends an AI text message that quotes whatever the resend state held, after clearing that state
 * on the main thread.
 */
package com.beldalix.fleamarket.chat

import androidx.appcompat.app.AppCompatActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 内置的发送消息的
 */
internal suspend fun ChatModel.sendAIMsgTask(act: AppCompatActivity, text: String) {
    // 将引用的消息引用一下，因为 quoteMsgDO 会被合适的重置，所以通过这个固定值发送消息
    val quoteMsgDO = this.resendState.value as List<*>?
    withContext(Dispatchers.Main) {
        clearResendState()
    }
    // Passes the snapshot taken above, not the state that was just cleared.
    sessionObserver.sendAIMsg(act, text, quoteMsgDO)
}
