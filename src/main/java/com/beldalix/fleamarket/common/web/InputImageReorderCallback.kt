/*
 * Reorders the web input's images by horizontal drag. Each move swaps the two images in the
 * model's list, which is then written back.
 */
package com.beldalix.fleamarket.common.web

import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.ViewHolder

/* 拖拽时交换两张图片的位置 (the web input's kind, moved as it was from ReorderCallback, its type 0) */
internal class InputImageReorderCallback(
    private val adapter: InputHorizontalImageGallery,
    private val owner: WebInputModel
) : ItemTouchHelper.SimpleCallback(ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT, 0) {

    override fun onMove(
        recyclerView: RecyclerView,
        viewHolder: ViewHolder,
        target: ViewHolder
    ): Boolean {
        // Items are matched by id in the model's list, so the gallery's positions and the list's
        // indexes need not line up.
        val f = adapter.imageAdapter.getItem(viewHolder.adapterPosition)
        val t = adapter.imageAdapter.getItem(target.adapterPosition)
        // With no list in the model, the drag is accepted and nothing changes.
        val fms = owner.images.value?.toMutableList() ?: return true
        val fm = f.id
        val tm = t.id
        val fi = fms.indexOfFirst { it.id == fm }
        val ti = fms.indexOfFirst { it.id == tm }
        if (fi != -1 && ti != -1) {
            val temp = fms[fi]
            fms[fi] = fms[ti]
            fms[ti] = temp
        }
        // The list is written back even when an id was not found, in which case it holds the same
        // order as before.
        owner.images.value = fms
        return true
    }

    override fun onSwiped(viewHolder: ViewHolder, direction: Int) {
    }
}
