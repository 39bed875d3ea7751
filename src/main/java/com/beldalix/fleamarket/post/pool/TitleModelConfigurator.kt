/*
 * Gives a TitleModel the current description supplier and a PostValidator as its checker; it needs
 * no cleanup, so it returns null.
 */
package com.beldalix.fleamarket.post.pool

import android.content.Context
import com.beldalix.fleamarket.post.common.TitleModel

/**
 * Sets up the TitleModel.
 */
internal class TitleModelConfigurator(
    private val model: PoolPostModel,
    private val ctx: Context
) : (TitleModel) -> (() -> Unit)? {
    override fun invoke(titleModel: TitleModel): (() -> Unit)? {
        titleModel.descContent = TagStateSupplier(model)
        titleModel.checker = PostValidator(model, ctx)
        return null
    }
}
