/*
 * Hands the share content to the system share flow and reports the outcome to the bottom sheet as
 * a map whose shareTo is MoreSharing. The first callback sets no result. The second sets noApp.
 * The third sets shareFail and shows a toast on the UI thread.
 */
package com.beldalix.fleamarket.common.share.share

import android.widget.Toast
import com.beldalix.boost.moduleCenter
import com.beldalix.boost.widget.dialog.BottomSheetAction
import com.beldalix.boost.widget.dialog.BottomSheetCallbacks
import com.beldalix.fleamarket.R
import com.beldalix.fleamarket.common.share.ShareManager

/**
 * Returns without setting any result when shareParams is null.
 */
internal suspend fun ShareModel.shareToMore(act: ShareActivity, buildCtx: BottomSheetAction) {
    val chatParams = shareParams ?: return
    val activity = act
    runOnUI { }
    val shareContent = chatParams.shareContent
    ShareManager.shareToSystem(
        activity,
        shareContent,
        {
            runOnUI { }
        },
        {
            run {
                // Throws ClassCastException unless buildCtx is a BottomSheetCallbacks.
                val callbacks = buildCtx as BottomSheetCallbacks<Map<String, String>>
                callbacks.setResult.invoke(mapOf("shareTo" to "MoreSharing", "result" to "noApp"))
            }
        },
        {
            runOnUI {
                run {
                    val callbacks = buildCtx as BottomSheetCallbacks<Map<String, String>>
                    callbacks.setResult.invoke(mapOf("shareTo" to "MoreSharing", "result" to "shareFail"))
                }
                Toast.makeText(activity, activity.getString(R.string.app_share_fail), Toast.LENGTH_SHORT).show()
            }
        }
    )
    // Runs on every path past the null check, not only when sharing succeeds. A null item gives
    // the string "null" for both id keys.
    activity.trackClicked("MoreSharing") {
        val item = chatParams.shareContent.item
        put("itemId", item?.itemId.toString())
        put("itemid", item?.itemId.toString())
        moduleCenter(activity).accountService().userInfo?.id?.let { id ->
            put("sharer", id)
        }
    }
}
