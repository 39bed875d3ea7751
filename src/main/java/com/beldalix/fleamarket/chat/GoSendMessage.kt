/*
 * Lazy log text, handed to DebugLogger, naming the appMsgId of a message about to be sent.
 */
package com.beldalix.fleamarket.chat

import com.beldalix.boost.msg.MessageDO

internal class GoSendMessage(
    private val msgDO: MessageDO
): () -> String {
    override fun invoke(): String {
        return "id:${msgDO.appMsgId} go send"
    }
}
