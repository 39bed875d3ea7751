/*
 * Forwards each ChatMessageList call unchanged to the ChatRecyclerBridge it wraps, so the fragment
 * and ChatScrollListener reach the recycler's messages and position only through the list
 * interface.
 */
package com.beldalix.fleamarket.chat

import com.beldalix.boost.msg.MessageDO

class ChatControllerWrapper(controller: ChatRecyclerBridge): ChatMessageList {

    /**
     * Public because ChatScrollListener reads size, position and the first message through it
     * directly.
     */
    val delegate: ChatMessageList = controller

    override fun getSize(): Int {
        return this.delegate.getSize()
    }

    override fun setPosition(position: Int) {
        this.delegate.setPosition(position)
    }

    override fun addListener(listener: Function2<*, *, *>): Function0<*> {
        return this.delegate.addListener(listener)
    }

    override fun getMessage(i: Int): MessageDO? {
        return this.delegate.getMessage(i)
    }

    override fun getPosition(): Int {
        return this.delegate.getPosition()
    }


}
