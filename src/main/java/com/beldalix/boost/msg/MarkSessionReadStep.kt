/*
 * Clears typing, throws if unread is null, then bubbles a group session event.
 */
package com.beldalix.boost.msg

internal class MarkSessionReadStep(private val node: MessageSession) {

    fun run() {
        node.typing.value = 0
        node.unread.value!!
        GlobalMsgModel.msgTree.bubbleEvent(node, GroupSessionEvent())
    }
}
