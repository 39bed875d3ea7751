/*
 * Saves the selected pool, null included, through the model's saveLastPool inside its runInScope.
 */
package com.beldalix.fleamarket.post.main

import com.beldalix.fleamarket.dto.Pool

class SaveLastPoolCallback(
    private val model: MainPostModel
): (Pool?) -> Unit{
    override fun invoke(it: Pool?) {
        model.runInScope { model.saveLastPool(it) }
    }
}
