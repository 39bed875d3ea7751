/*
 * A callback that, inside shareModel.runInScope, builds a new ShareToMessengerFlow from the stored
 * model, activity and buildCtx and invokes it at once.
 */
package com.beldalix.fleamarket.common.share.share

import com.beldalix.boost.widget.dialog.BottomSheetAction

internal class ChannelShareMessenger(
    private val shareModel: ShareModel,
    private val activity: ShareActivity,
    private val buildCtx: BottomSheetAction
) : () -> Unit {
    override fun invoke() {
        shareModel.runInScope(
            task = { ShareToMessengerFlow(shareModel, activity, buildCtx)() }
        )
    }
}
