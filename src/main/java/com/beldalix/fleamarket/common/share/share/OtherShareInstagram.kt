package com.beldalix.fleamarket.common.share.share

import com.beldalix.boost.widget.dialog.BottomSheetAction

/**
 * Makes the same call as ChannelShareInstagram, under a separate type.
 */
internal class OtherShareInstagram(
    private val shareModel: ShareModel,
    private val activity: ShareActivity,
    private val buildCtx: BottomSheetAction
) : () -> Unit {
    override fun invoke() {
        shareModel.runInScope(
            task = shareToInstagram(
                shareModel,
                activity,
                buildCtx
            )
        )
    }
}
