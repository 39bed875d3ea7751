/*
 * Sets the edit-mode flag before showing MediaSelect, so SelectDismissHandler returns to Edit
 * instead of finishing the activity.
 */
package com.beldalix.fleamarket.post.pool

import com.beldalix.fleamarket.post.PostScene

internal class GalleryCallback(private val poolModel: PoolPostModel) : () -> Unit {

    override operator fun invoke() {
        poolModel.isEditMode = true
        poolModel.shownUnit.value = PostScene.MediaSelect
    }

}
