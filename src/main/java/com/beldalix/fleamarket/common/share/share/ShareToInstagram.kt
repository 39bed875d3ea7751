/*
 * Launches an Instagram share through ShareManager and reports only whether the jump to Instagram
 * succeeded. In sharedSuccess, the result map is set before the event is tracked. In finished, the
 * cause is logged, a toast is shown on the UI thread, the event is tracked, and then the result is
 * set. Both paths send a "SharingOutside" event with itemId, itemid, an optional sharer and result
 * "jumpSucc" or "jumpFail". The same result string goes to the bottom-sheet callbacks, together
 * with "shareTo" set to "Instagram".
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
 * Instagram 分享流。
 *
 * 只处理跳转成功/失败两个回调。
 */
internal suspend fun ShareModel.shareToInstagramFlow(
    act: ShareActivity,
    cb: BottomSheetCallbacks<Map<String, String>>,
) {
    // A null shareParams ends the flow silently, with no toast, no event and no result.
    val s = shareParams ?: return
    ShareManager.shareToSocialMedia(
        activity = act,
        content = s.shareContent,
        socialMedia = SocialMedia.Instagram,
        sharedSuccess = {
            (cb as BottomSheetCallbacks<Map<String, String>>).setResult(mapOf("shareTo" to "Instagram", "result" to "jumpSucc"))
            act.trackClicked("SharingOutside") {
                val itemId = s.shareContent.item?.itemId
                put("itemId", itemId.toString())
                put("itemid", itemId.toString())
                moduleCenter(act).user.userInfo?.id?.let { put("sharer", it) }
                put("channel", "Instagram")
                put("result", "jumpSucc")
            }
        },
        finished = { _, cause ->
            AppLogger.log("ShareModel", false) { "Share to Instagram failed: ${cause.message}" }
            runOnUI { Toast.makeText(act, act.getString(R.string.common_share_failed), Toast.LENGTH_SHORT).show() }
            act.trackClicked("SharingOutside") {
                // The finished callback is handled purely as the failure path, so this event's
                // result is "jumpFail" whatever cause is passed in.
                val itemId = s.shareContent.item?.itemId
                put("itemId", itemId.toString())
                put("itemid", itemId.toString())
                moduleCenter(act).user.userInfo?.id?.let { put("sharer", it) }
                put("channel", "Instagram")
                put("result", "jumpFail")
            }
            (cb as BottomSheetCallbacks<Map<String, String>>).setResult(mapOf("shareTo" to "Instagram", "result" to "jumpFail"))
        },
    )
}
