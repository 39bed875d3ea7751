/*
 * Starts a fresh channel fetch on the model with the stored context; the scope argument is not
 * used.
 */
package com.beldalix.fleamarket.post.common

import android.content.Context
import kotlinx.coroutines.CoroutineScope

internal class RefreshChannelsAction(
    private val model: PoolChannelModel,
    private val ctx: Context,
) : suspend (CoroutineScope) -> Unit {
  override suspend operator fun invoke(scope: CoroutineScope) {
    model.fetchChannels(ctx)
  }
}
