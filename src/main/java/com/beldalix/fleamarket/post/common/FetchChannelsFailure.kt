/*
 * Marks the channel fetch as failed by setting the model's error state; the given scope is not
 * used.
 */
package com.beldalix.fleamarket.post.common

import com.beldalix.fleamarket.post.FailedState
import kotlinx.coroutines.CoroutineScope

internal class FetchChannelsFailure(private val model: PoolChannelModel) :
    suspend (CoroutineScope) -> Unit {
  override suspend operator fun invoke(scope: CoroutineScope) {
    model.errorState.value = FailedState
  }
}
