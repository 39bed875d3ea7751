package com.beldalix.fleamarket.post.main

import com.beldalix.fleamarket.post.EditUnitModel

// Installs the model's back handling on the edit model.
internal class ApplyQueryEditSetup(private val model: MainPostModel) :
    Function1<EditUnitModel, (() -> Unit)?> {
    /**
     * Always returns null; its only effect is routing the edit model's back action to
     * model.performBack.
     */
    override fun invoke(editModel: EditUnitModel): (() -> Unit)? {
        model.run {
            editModel.onBack = { this@ApplyQueryEditSetup.model.performBack(it) }
        }
        return null
    }
}
