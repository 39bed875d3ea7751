/*
 * Coroutine body that passes the activity's share payload to mainLoop, with LoadErrorRetry as the
 * error handler. shareInfo must be non-null by then.
 */
package com.beldalix.fleamarket.common.share.saveImage

import kotlinx.coroutines.CoroutineScope

internal class LoadShareInfoCoroutine(private val activity: SaveShareImageActivity) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        activity.mainLoop(
            activity.shareInfo!!,
            LoadErrorRetry(activity)
        )
    }
}
