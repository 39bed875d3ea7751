/*
 * Runs a Facebook share for the model's share parameters through ShareManager and turns the
 * outcome into three things: a toast, a "SharingOutside" tracking event and a result map on the
 * bottom-sheet callbacks. The start callback is handed to a FacebookShareResultHandler built from
 * the same callbacks, activity and parameters. The failure and cancel callbacks are handled here.
 * Each one logs, shows a toast on the UI thread, tracks, and then calls setResult with "result"
 * set to "fail" or "cancel".
 */
package com.beldalix.fleamarket.common.share.share

import android.widget.Toast
import com.beldalix.boost.moduleCenter
import com.beldalix.boost.share.SocialMedia
import com.beldalix.boost.widget.dialog.BottomSheetAction
import com.beldalix.boost.widget.dialog.BottomSheetCallbacks
import com.beldalix.core.util.AppLogger
import com.beldalix.fleamarket.common.share.ShareManager

/**
 * Facebook 分享流。
 *
 * 由 SDK 回调 (onSuccess/onFailure/onCancel) 驱动：提示、埋点并回传结果。
 */
internal suspend fun ShareModel.shareToFacebookFlow(
    act: ShareActivity,
    cb: BottomSheetCallbacks<Map<String, String>>,
) {
    // Without share parameters the flow returns before ShareManager is called, so cb receives no
    // result at all.
    val s = shareParams ?: return
    ShareManager.shareToSocialMedia(
        activity = act,
        content = s.shareContent,
        socialMedia = SocialMedia.Facebook,
        start = {
            FacebookShareResultHandler(cb, act, s)(SocialMedia.Facebook)
        },
        failure = { _, cause ->
            AppLogger.log("ShareModel", false) { "Share to Facebook failed: ${cause.message}" }
            runOnUI { Toast.makeText(act, act.getString(R.string.common_share_failed), Toast.LENGTH_SHORT).show() }
            act.trackClicked("SharingOutside") {
                // A missing item or itemId makes toString produce the string "null", so the itemId
                // key is still written rather than left out.
                val itemId = s.shareContent.item?.itemId
                put("itemId", itemId.toString())
                put("itemid", itemId.toString())
                // The sharer key is added only when both the user info and its id are non-null.
                moduleCenter(act).user.userInfo?.id?.let { put("sharer", it) }
                put("channel", "Facebook")
                put("result", "fail")
            }
            (cb as BottomSheetCallbacks<Map<String, String>>).setResult(mapOf("shareTo" to "Facebook", "result" to "fail"))
        },
        cancel = {
            AppLogger.log("ShareModel", false) { "Share to Facebook canceled" }
            runOnUI { Toast.makeText(act, act.getString(R.string.common_un_installed_message), Toast.LENGTH_SHORT).show() }
            act.trackClicked("SharingOutside") {
                val itemId = s.shareContent.item?.itemId
                put("itemId", itemId.toString())
                put("itemid", itemId.toString())
                moduleCenter(act).user.userInfo?.id?.let { put("sharer", it) }
                put("channel", "Facebook")
                put("result", "cancel")
            }
            (cb as BottomSheetCallbacks<Map<String, String>>).setResult(mapOf("shareTo" to "Facebook", "result" to "cancel"))
        },
    )
}
