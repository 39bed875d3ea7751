/*
 * Shares the current share content to Messenger through ShareManager. Its two callbacks report the
 * outcome as a shareTo/result map to the bottom sheet and as a SharingOutside click event. The
 * finished callback also logs the error and shows a toast on the UI thread.
 */
package com.beldalix.fleamarket.common.share.share

import android.widget.Toast
import com.beldalix.boost.moduleCenter
import com.beldalix.boost.share.SocialMedia
import com.beldalix.boost.widget.dialog.BottomSheetAction
import com.beldalix.boost.widget.dialog.BottomSheetCallbacks
import com.beldalix.core.util.AppLogger
import com.beldalix.fleamarket.common.share.ShareManager

class ShareToMessengerFlow(
    private val model: ShareModel,
    private val act: ShareActivity,
    private val buildCtx: BottomSheetAction
) {
    suspend operator fun invoke() {
        // With no share params, nothing is shared, tracked or reported, so the bottom sheet never
        // gets a result.
        val shareInfo = model.shareParams ?: return
        // buildCtx must implement BottomSheetCallbacks, or both casts below throw
        // ClassCastException; the success path sets the result before tracking, and the finished
        // path sets it after.
        ShareManager.shareToSocialMedia(act, shareInfo.shareContent, SocialMedia.Messenger, sharedSuccess = {
            (buildCtx as BottomSheetCallbacks<Map<String, String>>).setResult(mapOf("shareTo" to "Messenger", "result" to "jumpSucc"))
            act.trackClicked("SharingOutside") {
                val itemId = shareInfo.shareContent.item?.itemId
                // A null item or itemId is written as the string "null", not skipped, and the same
                // value goes under both key spellings.
                this["itemId"] = itemId.toString()
                this["itemid"] = itemId.toString()
                // sharer is added only when the account service has a user id.
                moduleCenter(act).accountService().userInfo?.id?.let { this["sharer"] = it }
                this["channel"] = "Messenger"
                this["result"] = "jumpSucc"
            }
        }, finished = { _, err ->
            AppLogger.w("ShareModel", false) { "Share to Messenger failed: $err" }
            model.runOnUI {
                Toast.makeText(act, act.getString(R.string.share_to_messenger_failed), Toast.LENGTH_SHORT)
                    .show()
            }
            act.trackClicked("SharingOutside") {
                val itemId = shareInfo.shareContent.item?.itemId
                this["itemId"] = itemId.toString()
                this["itemid"] = itemId.toString()
                moduleCenter(act).accountService().userInfo?.id?.let { this["sharer"] = it }
                this["channel"] = "Messenger"
                this["result"] = "jumpFail"
            }
            (buildCtx as BottomSheetCallbacks<Map<String, String>>).setResult(mapOf("shareTo" to "Messenger", "result" to "jumpFail"))
        })
    }
}
