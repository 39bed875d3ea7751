/*
 * Consumes a question's answer wrappers from its relay. Each carried message is mounted in the
 * global message model under the part's chat session, and then the wrapper is re-emitted on the
 * session observer's message flow. A terminated wrapper first triggers the part's close.
 */
package com.beldalix.fleamarket.chat

import androidx.appcompat.app.AppCompatActivity
import com.beldalix.boost.msg.GlobalMsgModel
import com.beldalix.core.util.DebugLogger
import kotlinx.coroutines.flow.FlowCollector

class ChatMessageCollector(
    private val aiPart: ChatModelAIPart,
    private val activity: AppCompatActivity
) : FlowCollector<MessageWrapper> {

    override suspend fun emit(value: MessageWrapper) {
        collectMessage(value)
    }

    private suspend fun collectMessage(messageWrapper: MessageWrapper) {
        if (messageWrapper.terminated) {
            DebugLogger.log("ChatModelAIPart.collect", false) { "\t收到终结事件\t流尾关闭：退出连接" }
            DebugLogger.log("ChatModelAIPart.collect", false) { "\t子协程 D 收到 M0 值，可能为对齐事件 会话结束事件或用户终端事件=${messageWrapper::class}" }
            DebugLogger.log("ChatModelAIPart.collect", false) { "\t连接外/矫正 值 消息已处理--消费并准备关闭" } //正常关闭
            // close() suspends for its delay before running its actions, so this collector pauses
            // here. The wrapper is still forwarded afterwards.
            aiPart.close()
        } else {
            DebugLogger.log("ChatModelAIPart.collect", false) { "\t子协程D 收到 M0 值=${messageWrapper.message?.appMsgId}" }
        }

        messageWrapper.message?.let {
            GlobalMsgModel.mountMessage(activity, it, aiPart.model.chatSessionId)
        }

        aiPart.model.sessionObserver.msgFlow.emit(messageWrapper)
    }
}
