/*
 * Diffs the message lists in mode 0 without move detection and sends the updates to the adapter
 * through ChatAdapterObserver.
 */
package com.beldalix.fleamarket.chat

import androidx.recyclerview.widget.DiffUtil

/**
 * 差异调度任务
 */
class DiffDispatchTask(
    val oldList: List<*>,
    val newList: List<*>?,
    val adapter: ChatMessageAdapter
) : Runnable {
    override fun run() {
        val result =
            DiffUtil.calculateDiff(MessageDiffCallback(oldList, newList, 0), false)
        result.dispatchUpdatesTo(ChatAdapterObserver(adapter))
    }
}
