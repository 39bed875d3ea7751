package com.beldalix.fleamarket.common.share.share

import com.beldalix.boost.widget.dialog.BottomSheetAction
import coroutine.CoroutineLauncher
import com.beldalix.basics.net.ErrorLogger

/**
 * Save-image handler. Unlike the other channels it skips runInScope and launches on the activity
 * scope from ErrorLogger.
 */
internal class ChannelSaveImage(
    private val shareModel: ShareModel,
    private val activity: ShareActivity,
    private val buildCtx: BottomSheetAction
) : () -> Unit {
    override fun invoke() {
        val scope = ErrorLogger.scopeOf(activity)
        CoroutineLauncher.launch(
            scope,
            null,
            null,
            shareToSaveImage(
                shareModel,
                buildCtx,
                activity
            ),
            3
        )
    }
}
