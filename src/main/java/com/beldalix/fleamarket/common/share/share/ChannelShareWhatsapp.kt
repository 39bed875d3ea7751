/*
 * A callback that calls shareModel.shareToWhatsapp with the stored activity and buildCtx, from a
 * task handed to shareModel.runInScope.
 */
package com.beldalix.fleamarket.common.share.share

import com.beldalix.boost.widget.dialog.BottomSheetAction

internal class ChannelShareWhatsapp(
    private val shareModel: ShareModel,
    private val activity: ShareActivity,
    private val buildCtx: BottomSheetAction
) : () -> Unit {
    override fun invoke() {
        shareModel.runInScope(
            task = { shareModel.shareToWhatsapp(activity, buildCtx) }
        )
    }
}
