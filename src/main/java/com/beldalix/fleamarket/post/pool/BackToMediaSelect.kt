/*
 * Back action: switches the pool into edit mode, then sets the shown scene to media selection.
 */
package com.beldalix.fleamarket.post.pool

import com.beldalix.fleamarket.post.PostScene

internal class BackToMediaSelect(
    private val pool: PoolPostModel,
) : () -> Unit {

    override fun invoke() {
        pool.isEditMode = true
        pool.shownUnit.value = PostScene.MediaSelect
    }
}
