/*
 * Republishes a session's messages into a main-thread mediator whenever the observed message list
 * changes.
 */
package com.beldalix.fleamarket.chat

import com.beldalix.boost.msg.MessageDO
import com.beldalix.boost.msg.MessageSession
import com.beldalix.core.util.MainThreadMediator

class MessagesSessionObserver(
        private val mediator:MainThreadMediator<Any?>,
        private val sid:String,
        private val session:MessageSession
):(List<MessageDO>)->Unit{
        override fun invoke(it: List<MessageDO>) {
                // The incoming list is ignored; the mediator reads session.messages instead and
                // gets an empty list when sid differs from the session's id or messages are null.
                mediator.value = if(sid == session.sessionId) session.messages.value?: listOf()
                else listOf()
        }

}
