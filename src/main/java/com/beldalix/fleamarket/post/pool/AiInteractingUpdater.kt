/*
 * Rebuilds the tracker's UiState with a new AI-interacting flag, carrying over the AI-generating
 * and price-inputting flags from the current state.
 */
package com.beldalix.fleamarket.post.pool

import com.beldalix.fleamarket.post.UiState

internal class AiInteractingUpdater(
    private val pool: PoolPostModel,
) : (Boolean) -> Unit {

    override fun invoke(it: Boolean) {
        val tracker = pool.tracker
        // When the tracker holds no value yet, both carried flags default to false.
        val aiGenerating = (tracker.value as UiState?)?.aiGenerating ?: false
        val priceInputting = (pool.tracker.value as UiState?)?.priceInputting ?: false
        tracker.value = UiState(aiGenerating, it, priceInputting)
    }
}
