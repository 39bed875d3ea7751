/*
 * Lets the user drag post images left or right to reorder them, with swiping disabled. On each
 * move it takes the dragged and target items from the adapter list, refuses the move when either
 * has a fake prefix, and swaps the two entries with the same ids in the media model's page list.
 */
package com.beldalix.fleamarket.common.web

import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.ViewHolder
import com.beldalix.fleamarket.post.MediaPickModel
import com.beldalix.fleamarket.post.common.HorizontalImageGallery
import com.beldalix.fleamarket.post.common.ImageAdapter as PostImageAdapter
import app.util.hasFakePrefix

/* 拖拽时交换两张图片的位置 (the post kind; the web input's is InputImageReorderCallback) */
class ReorderCallback(
    val type: Int,
    val adapter: Any,
    val owner: Any
) : ItemTouchHelper.SimpleCallback(ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT, 0) {

    /**
     * Every type takes this path, so adapter must be a post ImageAdapter and owner a
     * HorizontalImageGallery, or the casts throw.
     */
    override fun onMove(
        recyclerView: RecyclerView,
        viewHolder: ViewHolder,
        target: ViewHolder
    ): Boolean {
        // Any type swaps in the post page list (type 0, the web input's, moved to
        // InputImageReorderCallback).
        when (type) {
            else -> {
                adapter as PostImageAdapter
                owner as HorizontalImageGallery

                val f = adapter.currentList[viewHolder.adapterPosition]
                val t = adapter.currentList[target.adapterPosition]
                // Returning false tells ItemTouchHelper the move did not happen.
                if (hasFakePrefix(f) || hasFakePrefix(t)) {
                    return false
                }
                val from = f.id
                val to = t.id
                (owner.unitModel.mediaModel() as MediaPickModel?)?.apply {
                    // With no page yet, the move is still reported as done.
                    val page = pageLiveData.value?.toMutableList() ?: return true
                    val fi = page.indexOfFirst { it.id == from }
                    val ti = page.indexOfFirst { it.id == to }
                    // If either id is missing from the page, nothing is swapped, but the unchanged
                    // copy is still assigned.
                    if (fi != -1 && ti != -1) {
                        val temp = page[fi]
                        page[fi] = page[ti]
                        page[ti] = temp
                    }
                    // The swapped copy is posted, which notifies the observers.
                    pageLiveData.value = page
                }
            }
        }
        return true
    }

    override fun onSwiped(viewHolder: ViewHolder, direction: Int) {
    }
}
