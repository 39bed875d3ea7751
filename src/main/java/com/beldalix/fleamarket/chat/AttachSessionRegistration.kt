/*
 * When invoked, registers the given message-list callback on the session's messages through
 * observeForever, wrapped in a FunctionObserver.
 */
package com.beldalix.fleamarket.chat

import com.beldalix.boost.msg.MessageDO
import com.beldalix.boost.msg.MessageSession

internal class AttachSessionRegistration(
    private val node: MessageSession,
    private val observer: (List<MessageDO>) -> Unit
) : () -> Unit {
    override fun invoke() {
        subscribe()
    }

    fun subscribe() {
        node.messages.observeForever(FunctionObserver(5, observer as (Any?) -> Unit))
    }
}
