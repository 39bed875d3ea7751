package com.beldalix.fleamarket.common.web

import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.ViewHolder
import com.beldalix.fleamarket.post.PostEventListener
import com.beldalix.fleamarket.post.common.HorizontalImageGallery
import com.beldalix.fleamarket.post.common.ImageAdapter as PostImageAdapter
import app.util.hasFakePrefix

/* 拖拽时交换两张图片的位置 */
class ReorderCallback(
    val type: Int,
    val adapter: Any,
    val owner: Any
) : ItemTouchHelper.SimpleCallback(ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT, 0) {

    override fun onMove(
        recyclerView: RecyclerView,
        viewHolder: ViewHolder,
        target: ViewHolder
    ): Boolean {
        // Type 0 swaps in the web input model's images; any other type swaps in the post page
        // list.
        when (type) {
            0 -> {
                adapter as InputHorizontalImageGallery
                owner as WebInputModel
                val f = adapter.imageAdapter.getItem(viewHolder.adapterPosition)
                val t = adapter.imageAdapter.getItem(target.adapterPosition)
                // Swaps in a copy, then reassigns it; a null list still accepts the drag.
                val fms = owner.images.value?.toMutableList() ?: return true
                val fm = f.id
                val tm = t.id
                val fi = fms.indexOfFirst { it.id == fm }
                val ti = fms.indexOfFirst { it.id == tm }
                // If either id is missing, the list is reassigned unchanged.
                if (fi != -1 && ti != -1) {
                    val temp = fms[fi]
                    fms[fi] = fms[ti]
                    fms[ti] = temp
                }
                owner.images.value = fms
            }

            else -> {
                adapter as PostImageAdapter
                owner as HorizontalImageGallery

                val f = adapter.getItem(viewHolder.adapterPosition)
                val t = adapter.getItem(target.adapterPosition)
                // A drag from or onto a fake-prefixed item is refused with false.
                if (hasFakePrefix(f) || hasFakePrefix(t)) {
                    return false
                }
                val from = f.id
                val to = t.id
                owner.unitModel.getEventListener()?.apply {
                    this as PostEventListener
                    val page = pageLiveData.value ?: return true
                    val fi = page.indexOfFirst { it.id == from }
                    val ti = page.indexOfFirst { it.id == to }
                    if (fi != -1 && ti != -1) {
                        val temp = page[fi]
                        page[fi] = page[ti]
                        page[ti] = temp
                    }
                    // The page is swapped in place, so reassigning the same list is what notifies
                    // observers.
                    pageLiveData.value = page
                }
            }
        }
        return true
    }

    override fun onSwiped(viewHolder: ViewHolder, direction: Int) {
    }
}
