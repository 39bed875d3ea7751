package com.beldalix.boost.msg

import androidx.camera.core.impl.utils.g_2

internal class MarkSessionReadStep(private val node: MessageSession) {

    fun run() {
        node.typing.value = 0
        val (msgSource, session) = g_2.K(node)
        val bubbleEvent = session.bubbleEvent(msgSource)
        // Throws NullPointerException when unread is null, before the event is sent.
        node.unread.value!!
        bubbleEvent(GroupSessionEvent())
    }
}
