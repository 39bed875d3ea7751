/*
 * Turns each AI state change into a new UiState on the shared tracker.
 */
package com.beldalix.fleamarket.post.pool

import com.beldalix.fleamarket.post.PostAction
import com.beldalix.fleamarket.post.AiGeneratingState
import com.beldalix.fleamarket.post.AiRequestingState
import com.beldalix.fleamarket.post.UiState

/**
 * Mediates changes from the AI model state to the main UI state.
 */
internal class AiResultCallback(private val model: PoolPostModel) : (PostAction) -> Unit {
    override fun invoke(action: PostAction) {
        // Only the first flag is recomputed, true while requesting or generating; the other two
        // are copied from the current value, or false when it is null.
        model.tracker.value = UiState(
            action is AiRequestingState || action is AiGeneratingState,
            (model.tracker.value as UiState?)?.aiInteracting == true,
            (model.tracker.value as UiState?)?.priceInputting == true
        )
    }
}
