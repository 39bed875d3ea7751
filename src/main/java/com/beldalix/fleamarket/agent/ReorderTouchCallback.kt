/*
 * Drives drag-to-reorder in all four directions, with swiping disabled through swipe flags 0. For
 * kind 0 it swaps the two items in ImageAdapter.items and notifies the move; other kinds change no
 * data but still report the move as done.
 */
package com.beldalix.fleamarket.agent

import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView

/**
 * kind 0 means adapterOwner is the agent's ImageAdapter; the chat gallery's kind stands beside it as
 * chat/ImageReorderTouchCallback.
 */
class ReorderTouchCallback(private val adapterOwner: RecyclerView.Adapter<*>, private val kind: Int) : ItemTouchHelper.SimpleCallback(ItemTouchHelper.UP or ItemTouchHelper.DOWN or ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT, 0) {

    override fun onMove(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder): Boolean {
        val fromPosition = viewHolder.adapterPosition
        // adapterPosition can be NO_POSITION while a holder is being rebound.
        val toPosition = target.adapterPosition

        when(kind) {
            0->{
                val agentAdapter = adapterOwner as ImageAdapter
                // ItemTouchHelper calls onMove once per step, so repeated swaps carry an item
                // along, e.g. dragging 0 to 2 swaps 0↔1 and then 1↔2.
                val temp = agentAdapter.items[fromPosition]
                agentAdapter.items[fromPosition] = agentAdapter.items[toPosition]
                agentAdapter.items[toPosition] = temp
                agentAdapter.notifyItemMoved(fromPosition, toPosition)
            }
            else->{
                // the chat gallery's kind: chat/ImageReorderTouchCallback
            }
        }

        // Returning true tells ItemTouchHelper the move happened, including for kinds that changed
        // nothing.
        return true
    }

    // 只支持拖动排序，滑动不做处理
    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
    }

}
