/*
 * Registers the AI bar's live flag as a tracker source handled by AiInteractingUpdater, and
 * returns an AiBarUnbinder that removes that source again.
 */
package com.beldalix.fleamarket.post.pool

import com.beldalix.fleamarket.post.common.AiBarModel

/**
 * Feeds the AI bar state into tracker.
 */
internal class AiBarBinder(
    private val pool: PoolPostModel,
) : (AiBarModel) -> (() -> Unit)? {

    override fun invoke(aiBarModel: AiBarModel): (() -> Unit)? {
        pool.tracker.addSourceIfAbsent(aiBarModel.aiLiveData, AiInteractingUpdater(pool))
        return AiBarUnbinder(pool, aiBarModel)
    }
}
