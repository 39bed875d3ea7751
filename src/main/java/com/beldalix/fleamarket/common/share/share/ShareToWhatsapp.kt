/*
 * Shares the content to Whatsapp and routes each outcome to both analytics and the bottom sheet
 * result. The success callback reports jumpSucc. The finished callback treats every call as a
 * failure: it logs the error, shows a no-application toast on the UI thread and reports jumpFail.
 * Unlike the other share targets, the click is tracked inside these callbacks, with channel and
 * result keys added.
 */
package com.beldalix.fleamarket.common.share.share

import android.widget.Toast
import com.beldalix.boost.moduleCenter
import com.beldalix.boost.share.SocialMedia
import com.beldalix.boost.widget.dialog.BottomSheetAction
import com.beldalix.boost.widget.dialog.BottomSheetCallbacks
import com.beldalix.core.util.AppLogger
import com.beldalix.fleamarket.R
import com.beldalix.fleamarket.common.share.ShareManager

internal suspend fun ShareModel.shareToWhatsapp(act: ShareActivity, buildCtx: BottomSheetAction) {
    // Returns with no result or log when shareParams is null.
    val shareParams = this.shareParams ?: return
    val activity = act
    ShareManager.shareToSocialMedia(
        activity,
        shareParams.shareContent,
        SocialMedia.Whatsapp,
        sharedSuccess = {
            run {
                // buildCtx must be a BottomSheetCallbacks, or this cast throws ClassCastException.
                val callbacks = buildCtx as BottomSheetCallbacks<Map<String, String>>
                callbacks.setResult.invoke(mapOf("shareTo" to "Whatsapp", "result" to "jumpSucc"))
            }
            activity.trackClicked("SharingOutside") {
                val item = shareParams.shareContent.item
                // A null item gives "null" for both key spellings. sharer is put only when the
                // account service yields a user id.
                put("itemId", item?.itemId.toString())
                put("itemid", item?.itemId.toString())
                moduleCenter(activity).accountService().userInfo?.id?.let { id ->
                    put("sharer", id)
                }
                put("channel", "Whatsapp")
                put("result", "jumpSucc")
            }
        },
        finished = { _, error ->
            AppLogger.log("ShareModel", false) { "Share to Whatsapp failed: $error" }
            runOnUI {
                // Only the toast is posted through runOnUI. The log, tracking and result calls run
                // on whatever thread invokes finished.
                Toast.makeText(activity, activity.getString(R.string.app_share_no_application), Toast.LENGTH_SHORT).show()
            }
            activity.trackClicked("SharingOutside") {
                val item = shareParams.shareContent.item
                put("itemId", item?.itemId.toString())
                put("itemid", item?.itemId.toString())
                moduleCenter(activity).accountService().userInfo?.id?.let { id ->
                    put("sharer", id)
                }
                put("channel", "Whatsapp")
                put("result", "jumpFail")
            }
            run {
                val callbacks = buildCtx as BottomSheetCallbacks<Map<String, String>>
                callbacks.setResult.invoke(mapOf("shareTo" to "Whatsapp", "result" to "jumpFail"))
            }
        }
    )
}
