/*
 * Reacts to a session id by looking that session up in the global message tree and wiring its
 * messages into the mediator.
 */
package com.beldalix.fleamarket.chat

import com.beldalix.boost.msg.GlobalMsgModel
import com.beldalix.boost.msg.MessageSession
import com.beldalix.core.util.MainThreadMediator

class SessionIdHandler(
        private val mediator: MainThreadMediator
):(String?)->Unit {

        override fun invoke(sid: String?) {
                // A null id, or an id with no session in the tree, leaves the mediator unchanged.
                if(sid != null){
                        val session = GlobalMsgModel.msgTree[sid] as MessageSession?
                        session?.let {
                                // Seeds the mediator with the current messages, empty if null,
                                // before the observer is attached for later changes.
                                mediator.value = it.messages.value?: listOf()
                                mediator.addSourceIfAbsent(it.messages,
                                        MessagesSessionObserver(mediator,sid,it)::invoke)
                        }
                }
        }
}
