/*
 * A no-argument callback that hands a CopyToClipboardAction, built from the stored model, activity
 * and buildCtx, to shareModel.runInScope as its task.
 */
package com.beldalix.fleamarket.common.share.share

import com.beldalix.boost.widget.dialog.BottomSheetAction

internal class ChannelCopyLink(
    private val shareModel: ShareModel,
    private val activity: ShareActivity,
    private val buildCtx: BottomSheetAction
) : () -> Unit {
    override fun invoke() {
        shareModel.runInScope(
            task = CopyToClipboardAction(shareModel, activity, buildCtx)
        )
    }
}
