package com.beldalix.fleamarket.common.share.share

import com.beldalix.boost.widget.dialog.BottomSheetAction

/**
 * Makes the same call as ChannelShareFacebook, under a separate type.
 */
internal class OtherShareFacebook(
    private val shareModel: ShareModel,
    private val activity: ShareActivity,
    private val buildCtx: BottomSheetAction
) : () -> Unit {
    override fun invoke() {
        shareModel.runInScope(
            task = shareToFacebook(
                shareModel,
                activity,
                buildCtx
            )
        )
    }
}
