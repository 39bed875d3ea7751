package com.beldalix.fleamarket.common.share.share

import androidx.lifecycle.lifecycleScope
import com.beldalix.boost.widget.dialog.BottomSheetAction
import kotlinx.coroutines.launch

/**
 * Save-image handler. Unlike the other channels it skips runInScope and launches on the activity's
 * lifecycleScope.
 */
internal class ChannelSaveImage(
    private val shareModel: ShareModel,
    private val activity: ShareActivity,
    private val buildCtx: BottomSheetAction
) : () -> Unit {
    override fun invoke() {
        val scope = activity.lifecycleScope
        scope.launch(
            block = { shareModel.shareToSaveImage(buildCtx, activity) }
        )
    }
}
