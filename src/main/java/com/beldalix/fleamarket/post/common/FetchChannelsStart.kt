/*
 * Moves the channel model into the in-progress state before a fetch, unless it is already in that
 * state.
 */
package com.beldalix.fleamarket.post.common

import com.beldalix.fleamarket.post.InProgressState
import kotlinx.coroutines.CoroutineScope

internal class FetchChannelsStart(
    private val model: PoolChannelModel,
) : suspend (CoroutineScope) -> Unit? {
    override suspend operator fun invoke(scope: CoroutineScope): Unit? {
        // Already loading: leave the state as it is
        if (model.errorState.value == InProgressState) return null
        model.errorState.value = InProgressState
        // Returning Unit instead of null lets the caller tell a new start from a repeated one.
        return Unit
    }
}
