/*
 * Lets the chat gallery's images be dragged in any direction, with swiping turned off. Each move
 * swaps two entries in the adapter's list.
 */
package com.beldalix.fleamarket.chat

import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView

/**
 * Drag reordering of the chat gallery's images (moved from agent/ReorderTouchCallback, its kind 1).
 */
class ImageReorderTouchCallback(private val imageAdapter: ImageAdapter) : ItemTouchHelper.SimpleCallback(
    ItemTouchHelper.UP or ItemTouchHelper.DOWN or ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT, 0) {

    override fun onMove(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder): Boolean {
        val fromPosition = viewHolder.adapterPosition
        val toPosition = target.adapterPosition

                // A swap, not a shift: when a drag passes neighbours one by one, the swaps 0↔1 and
                // then 1↔2 carry an image from 0 to 2.
                val temp = imageAdapter.imageList[fromPosition]
                imageAdapter.imageList[fromPosition] = imageAdapter.imageList[toPosition]
                imageAdapter.imageList[toPosition] = temp
                imageAdapter.notifyItemMoved(fromPosition, toPosition)

        // Returning true tells ItemTouchHelper that the item has moved.
        return true
    }

    // 只支持拖动排序，滑动不做处理
    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
    }

}
