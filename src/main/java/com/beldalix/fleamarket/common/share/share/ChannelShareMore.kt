/*
 * A callback that calls shareModel.shareToMore with the stored activity and buildCtx, from a task
 * handed to shareModel.runInScope.
 */
package com.beldalix.fleamarket.common.share.share

import com.beldalix.boost.widget.dialog.BottomSheetAction

internal class ChannelShareMore(
    private val shareModel: ShareModel,
    private val activity: ShareActivity,
    private val buildCtx: BottomSheetAction
) : () -> Unit {
    override fun invoke() {
        shareModel.runInScope(
            task = { shareModel.shareToMore(activity, buildCtx) }
        )
    }
}
