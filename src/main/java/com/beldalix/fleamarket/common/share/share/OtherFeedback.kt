/*
 * A no-argument callback that passes the stored activity and buildCtx straight to
 * shareModel.feedback, without going through runInScope.
 */
package com.beldalix.fleamarket.common.share.share

import com.beldalix.boost.widget.dialog.BottomSheetAction

internal class OtherFeedback(
    private val shareModel: ShareModel,
    private val activity: ShareActivity,
    private val buildCtx: BottomSheetAction
) : () -> Unit {
    override fun invoke() {
        shareModel.feedback(
            act = activity,
            buildCtx = buildCtx
        )
    }
}
