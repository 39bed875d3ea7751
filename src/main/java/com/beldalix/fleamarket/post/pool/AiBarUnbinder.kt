/*
 * Stops the pool tracker following the AI bar's live flag, undoing the source AiBarBinder adds.
 */
package com.beldalix.fleamarket.post.pool

import com.beldalix.fleamarket.post.common.AiBarModel

internal class AiBarUnbinder(
    private val pool: PoolPostModel,
    private val aiBarModel: AiBarModel,
) : () -> Unit {

    override fun invoke() {
        pool.tracker.removeSource(aiBarModel.aiLiveData)
    }
}
