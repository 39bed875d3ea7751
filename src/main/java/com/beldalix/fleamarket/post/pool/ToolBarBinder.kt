/*
 * Gives the toolbar its back and price-touched actions, both acting on the pool; no cleanup action
 * is returned.
 */
package com.beldalix.fleamarket.post.pool

import com.beldalix.fleamarket.post.common.ToolBarModel

internal class ToolBarBinder(
    private val pool: PoolPostModel,
) : (ToolBarModel) -> (() -> Unit)? {

    override fun invoke(toolBarModel: ToolBarModel): (() -> Unit)? {
        toolBarModel.onBack = BackToMediaSelect(pool)
        toolBarModel.onPriceTouched = PriceTouchedNotifier(pool)
        return null
    }
}
