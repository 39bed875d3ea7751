package com.beldalix.fleamarket.post.pool

import com.beldalix.fleamarket.post.AIModel

/**
 * Removes the AI model state source from the media selection.
 */
internal class RemoveAiSourceAction(
    private val model: PoolPostModel,
    private val aiModel: AIModel
) : () -> Unit {
    override fun invoke() {
        model.tracker.removeSource(aiModel.state)
    }
}
