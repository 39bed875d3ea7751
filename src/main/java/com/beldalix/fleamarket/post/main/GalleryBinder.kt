/*
 * Wires the gallery's detach callback to mark the owner initialized and switch the shown scene to
 * media selection.
 */
package com.beldalix.fleamarket.post.main

import com.beldalix.fleamarket.post.PostScene
import com.beldalix.fleamarket.post.common.GalleryModel

internal class GalleryBinder(
    private val owner: MainPostModel,
) : Function1<GalleryModel, Function0<Unit>?> {
    override fun invoke(galleryModel: GalleryModel): Function0<Unit>? {
        galleryModel.detachCallback = {
            owner.initialized = true
            owner.shownUnit.value = PostScene.MediaSelect
        }
        // Null: nothing to undo later.
        return null
    }
}
