package com.beldalix.fleamarket.post.pool

import com.beldalix.fleamarket.post.UiState

/**
 * Updates the third UiState flag from the price input state.
 */
internal class PriceInputtingUpdater(
    private val pool: PoolPostModel,
) : (Boolean) -> Unit {

    /**
     * Keeps the other two flags from the current state; a missing state counts them as false.
     */
    override fun invoke(it: Boolean) {
        val mediaSelection = pool.mediaSelection
        val aiGenerating = (mediaSelection.value as UiState?)?.aiGenerating ?: false
        val aiInteracting = (pool.mediaSelection.value as UiState?)?.aiInteracting ?: false
        mediaSelection.value = UiState(aiGenerating, aiInteracting, it)
    }
}
