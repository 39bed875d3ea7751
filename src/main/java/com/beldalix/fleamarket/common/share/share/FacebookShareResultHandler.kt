/*
 * Handles a finished Facebook share by passing a success result back to the bottom sheet and
 * logging a "SharingOutside" click.
 */
package com.beldalix.fleamarket.common.share.share

import com.beldalix.boost.share.SocialMedia
import com.beldalix.boost.widget.dialog.BottomSheetAction
import com.beldalix.boost.widget.dialog.BottomSheetCallbacks
import app.share.SharePayload as ShareInfo

class FacebookShareResultHandler(
    private val buildCtx: BottomSheetAction,
    private val activity: ShareActivity,
    private val shareInfo: ShareInfo,
) : (SocialMedia) -> Unit {
    override fun invoke(it: SocialMedia) {
        (buildCtx as BottomSheetCallbacks<Map<String, String>>).setResult(
            mapOf(
                "shareTo" to "Facebook",
                "result" to "succ"
            )
        )
        // The sheet result is set before tracking, and the logged click always reports success
        // because FacebookShareClickLogger writes result "succ".
        activity.trackClicked("SharingOutside", FacebookShareClickLogger(shareInfo, activity))
    }
}
