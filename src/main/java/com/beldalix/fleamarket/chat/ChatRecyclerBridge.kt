/*
 * Adapts the chat RecyclerView and its ChatMessageAdapter to ChatMessageList: position is the
 * first visible row, and size and messages come from the adapter's current list.
 */
package com.beldalix.fleamarket.chat

import androidx.recyclerview.widget.LinearLayoutManager
import com.beldalix.boost.msg.MessageDO

class ChatRecyclerBridge(
    private val recycler: ChatRecycler,
    private val adapter: ChatMessageAdapter
) : ChatMessageList {

    override fun getPosition(): Int {
        // Returns RecyclerView.NO_POSITION (-1) when no row is visible; the layout manager must be
        // a LinearLayoutManager.
        return (recycler.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition()
    }

    override fun setPosition(position: Int) {
        recycler.scrollToPosition(position)
    }

    override fun getSize(): Int {
        return adapter.currentList.size
    }

    override fun getMessage(position: Int): MessageDO {
        return adapter.currentList[position]
    }

    override fun addListener(onInserted: Function2<*, *, *>): Function0<*> {
        val action = onInserted as (Int, Int) -> Unit
        adapter.insertListeners.add(action)
        return ItemInsertedUnregister(adapter, action)
    }
}
