/*
 * Rebuilds the tracker's UiState with a new price-inputting flag, carrying over the AI-generating
 * and AI-interacting flags.
 */
package com.beldalix.fleamarket.post.pool

import com.beldalix.fleamarket.post.UiState

internal class PriceInputtingUpdater(
    private val pool: PoolPostModel,
) : (Boolean) -> Unit {

    override fun invoke(it: Boolean) {
        val tracker = pool.tracker
        // When the tracker holds no value yet, both carried flags default to false.
        val aiGenerating = (tracker.value as UiState?)?.aiGenerating ?: false
        val aiInteracting = (pool.tracker.value as UiState?)?.aiInteracting ?: false
        tracker.value = UiState(aiGenerating, aiInteracting, it)
    }
}
