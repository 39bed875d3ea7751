/*
 * Reloads the pool's channels on click by running fetchChannels in the model's scope with the
 * view's context.
 */
package com.beldalix.fleamarket.post.common

internal class RefreshClick(
    private val model: PoolChannelModel,
    private val view: ChannelSelectView,
) : () -> Unit {
    override fun invoke() {
        val ctx = view.ctx
        model.runInScope {
            model.fetchChannels(ctx)
        }
    }
}
