package com.beldalix.fleamarket.common.share.saveImage

import android.widget.LinearLayout
import com.beldalix.core.util.AppLogger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.n_2
import kotlinx.coroutines.o_2

internal class MainLoopCompletion(
    private val layoutDeferred: n_2,
    private val imageLoadDeferred: n_2,
    private val activity: SaveShareImageActivity,
    private val shardCard: LinearLayout,
    private val totalStartTime: Long,
    private val completionHandler: (cause: Throwable?) -> Unit
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        (layoutDeferred as o_2).L()
        (imageLoadDeferred as o_2).L()
        // The card is captured only after both L() calls have returned.
        activity.shareBitmap = activity.saveViewAsImage(shardCard)
        // Wall-clock span, for example start 1000 and now 1350 gives 350ms.
        val totalDuration = System.currentTimeMillis() - totalStartTime
        AppLogger.d("ShareModel", false, MainLoopCompletedMessage(totalDuration))
        // If any earlier step throws, this call is skipped.
        completionHandler(null)
    }
}
