/*
 * A no-argument callback that passes the stored activity and buildCtx straight to shareModel.hide,
 * without going through runInScope.
 */
package com.beldalix.fleamarket.common.share.share

import com.beldalix.boost.widget.dialog.BottomSheetAction

internal class ChannelHide(
    private val shareModel: ShareModel,
    private val activity: ShareActivity,
    private val buildCtx: BottomSheetAction
) : () -> Unit {
    override fun invoke() {
        shareModel.hide(
            act = activity,
            buildCtx = buildCtx
        )
    }
}
