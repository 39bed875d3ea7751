/*
 * A callback that runs shareModel.shareToInstagramFlow inside shareModel.runInScope; buildCtx must
 * implement BottomSheetCallbacks, because the cast inside the task can check only that raw type.
 */
package com.beldalix.fleamarket.common.share.share

import com.beldalix.boost.widget.dialog.BottomSheetAction
import com.beldalix.boost.widget.dialog.BottomSheetCallbacks

internal class OtherShareInstagram(
    private val shareModel: ShareModel,
    private val activity: ShareActivity,
    private val buildCtx: BottomSheetAction
) : () -> Unit {
    override fun invoke() {
        shareModel.runInScope(
            task = { shareModel.shareToInstagramFlow(activity, buildCtx as BottomSheetCallbacks<Map<String, String>>) }
        )
    }
}
