/*
 * Points an edit unit's onBack at ConfirmExitCheck and its store at the model's draftStore, then
 * returns null.
 */
package com.beldalix.fleamarket.post.pool

import com.beldalix.fleamarket.post.EditUnitModel

class EditModelSetup(private val model: PoolPostModel): Function1<EditUnitModel, (() -> Unit)?> {
    override fun invoke(editModel: EditUnitModel): (() -> Unit)? { editModel.run {
        onBack = ConfirmExitCheck(model)
        store = model.draftStore
    }
        return null
    }
}
