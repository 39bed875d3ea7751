/*
 * Holds the values SendShareActivity copies from its intent. It shows them in a bottom sheet built
 * by SendShareSheetBuilder that the user cannot cancel, and finishes the activity once
 * showBottomSheet returns.
 */
package com.beldalix.fleamarket.common.share.sendShare

import com.beldalix.boost.base.BaseModel
import com.beldalix.boost.widget.dialog.EasyDialog
import app.share.SharePayload

class SendShareModel : BaseModel() {
    var shareParams: SharePayload? = null
    var userId: String? = null
    var nickname: String? = null
    var avatarUrl: String? = null
    var sessionId: Long? = null

    var isLoading = false
    var isReady = false

    suspend fun showAndFinish(activity: SendShareActivity) {
        EasyDialog.showBottomSheet(
            activity = activity,
            cancelable = false,
            builder = SendShareSheetBuilder(activity, this)
        )
        activity.finish()
    }
}
