package com.beldalix.fleamarket.post.pool

class EditModelSetup(private val model: PoolPostModel): Function1<EditModel, (() -> Unit)?> {
    /**
     * Sets the exit check and the shared store on editModel, then returns null.
     */
    override fun invoke(editModel: EditModel): (() -> Unit)? { editModel.run {
        confirmExit = ConfirmExitCheck(model)
        store = model.store
    }
        return null
    }
}
