/*
 * Attaches four handlers, all bound to the pool model, to a PostEditViewModel and returns no
 * follow-up callback.
 */
package com.beldalix.fleamarket.post.pool

import com.beldalix.fleamarket.post.PostEditViewModel

internal class SelectModelSetup(private val poolModel: PoolPostModel) : (PostEditViewModel) -> (() -> Unit)? {

    override operator fun invoke(selectModel: PostEditViewModel): (() -> Unit)? {
        // The mapping is: dismiss logic to onTagSelected, confirm to onPriceChanged, id-list
        // provider to onCancel, and count provider to onDismiss.
        selectModel.onTagSelected = SelectDismissHandler(poolModel)
        selectModel.onPriceChanged = SelectConfirmHandler(poolModel)
        selectModel.onCancel = SelectedNamesProvider(poolModel)
        selectModel.onDismiss = SelectedCountProvider(poolModel)
        return null
    }

}
