/*
 * Handles clicks on an image item by kind. Kind 0 retries through ImageViewHolderOnState1, and any
 * other kind removes this item's ProcessHandle from the media pick model's handles list.
 */
package com.beldalix.fleamarket.post.common

import android.view.View
import com.beldalix.boost.multimedia.scaffold.ProcessHandle
import com.beldalix.fleamarket.post.MediaPickModel

// region Dispatch



class ClickHandler(val holder: ImageAdapter, val handle: ProcessHandle, val kind: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (kind) {
            0 -> ImageViewHolderOnState1.onRetryClick(holder, handle, v)
            else -> {
                // Does nothing when the hub finds no media model. The cast below assumes the model
                // is a MediaPickModel.
                val mediaModel = holder.galleryModel.mediaModel()
                if (mediaModel != null) {
                    val id = handle.id
                    val handles = (mediaModel as MediaPickModel).handles
                    val list = handles.value as MutableList<ProcessHandle>?
                    if (list != null) {
                        // Remove the handle with the clicked id and publish the list again
                        val removed = list.firstOrNull { it.id == id }
                        // Only the first handle with a matching id is removed. If none matches,
                        // the list is not republished.
                        if (removed != null) {
                            list.remove(removed)
                            // Setting the same mutated list again republishes it, so observers see
                            // the removal.
                            handles.value = list
                        }
                    }
                }
            }
        }
    }
}

// endregion
