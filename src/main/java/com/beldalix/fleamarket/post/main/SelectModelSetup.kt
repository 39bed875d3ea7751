/*
 * Wires the edit view model's four callback slots to handlers built on the main model. It mirrors
 * assignPhotos into that view model's liveState and returns no cleanup action.
 */
package com.beldalix.fleamarket.post.main

import androidx.lifecycle.LifecycleOwner
import com.beldalix.fleamarket.post.common.CallbackAdapter
import com.beldalix.fleamarket.post.PostEditViewModel

class SelectModelSetup(
    private val model: MainPostModel,
    private val owner:LifecycleOwner
): (PostEditViewModel) -> (() -> Unit)? {
    override fun invoke(selectModel: PostEditViewModel): (() -> Unit)? {
        selectModel.run {
            onTagSelected = EditOrFinishHandler(model)
            onPriceChanged = FinishSelectHandler(model)
            onCancel = MediaIdsSupplier(model)
            onDismiss = ImageCountSupplier(model)
        }

        // LiveData.observe ties this observer to owner's lifecycle, so it is removed when owner is
        // destroyed.
        model.assignPhotos.observe(owner,
            CallbackAdapter(
                10,
                SelectedMediaForwarder(selectModel)
            )
        )
        return null
    }
}
