/*
 * Suspends until both the layout and the image load have signalled completion. It then captures
 * the share card into the activity's bitmap, logs the elapsed time and calls the completion
 * handler with a null cause.
 */
package com.beldalix.fleamarket.common.share.saveImage

import android.widget.LinearLayout
import com.beldalix.core.util.AppLogger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CompletableDeferred

internal class MainLoopCompletion(
    private val layoutDeferred: CompletableDeferred<Boolean>,
    private val imageLoadDeferred: CompletableDeferred<Boolean>,
    private val activity: SaveShareImageActivity,
    private val shardCard: LinearLayout,
    private val totalStartTime: Long,
    private val completionHandler: (cause: Throwable?) -> Unit
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        // If either deferred was completed exceptionally, await rethrows that exception, so the
        // capture, the log and the handler call are all skipped.
        layoutDeferred.await()
        imageLoadDeferred.await()
        // The card is captured only after both await() calls have returned.
        activity.shareBitmap = activity.saveViewAsImage(shardCard)
        // For example, a start of 1000 and a current time of 1850 give 850 ms.
        val totalDuration = System.currentTimeMillis() - totalStartTime
        AppLogger.d("ShareModel", false, MainLoopCompletedMessage(totalDuration))
        completionHandler(null)
    }
}
