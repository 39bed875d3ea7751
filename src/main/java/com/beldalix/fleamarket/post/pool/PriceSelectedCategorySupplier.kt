/*
 * Reads the pool's selected category on each call; the result is null when there is no category
 * model or no selection.
 */
package com.beldalix.fleamarket.post.pool

import com.beldalix.fleamarket.dto.CategoryDO

internal class PriceSelectedCategorySupplier(
    private val pool: PoolPostModel,
) : () -> CategoryDO? {

    override fun invoke(): CategoryDO? {
        return pool.categoryModel?.selectedCategory?.value
    }
}
