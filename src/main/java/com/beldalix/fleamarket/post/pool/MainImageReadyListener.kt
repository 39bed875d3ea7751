package com.beldalix.fleamarket.post.pool

import android.content.Context
import com.beldalix.fleamarket.post.AIModel
import com.beldalix.fleamarket.post.MainImageReadyEvent

internal class MainImageReadyListener(
    private val inEditModel: Boolean,
    private val poolModel: PoolPostModel,
    private val ctx: Context
) : (Any?) -> Unit {

    /**
     * Ignores every event except MainImageReadyEvent. In edit mode the AI model is never notified,
     * and a missing hub or AIModel is skipped.
     */
    override operator fun invoke(it: Any?) {
        if (it is MainImageReadyEvent) {
            if (!inEditModel) {
                poolModel.hub?.require<AIModel>()?.onReady(ctx)
            }
        }
    }

}
