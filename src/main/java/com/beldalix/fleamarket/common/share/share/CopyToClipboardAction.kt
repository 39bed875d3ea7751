/*
 * Handles the copy-link option. It builds the share link, puts it on the system clipboard as plain
 * text, reports success to the bottom sheet through setResult, and posts a success toast through
 * model.runOnUI. An exception from any of those steps is caught instead of escaping. It is logged,
 * a failure toast is posted, and a fail result is set. The click is tracked after either outcome.
 */
package com.beldalix.fleamarket.common.share.share

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import com.beldalix.boost.widget.dialog.BottomSheetAction
import com.beldalix.boost.widget.dialog.BottomSheetCallbacks
import com.beldalix.core.util.DebugLogger
import com.beldalix.fleamarket.common.share.ShareManager
import kotlinx.coroutines.CoroutineScope

internal class CopyToClipboardAction(private val model: ShareModel, private val act: ShareActivity, private val buildCtx: BottomSheetAction) : suspend (CoroutineScope) -> Unit {
    override suspend operator fun invoke(scope: CoroutineScope) {
        // Without share params the action stops here: nothing is copied, no result is set and no
        // click is tracked.
        val shareInfo = model.shareParams ?: return
        try {
            val shareStr = ShareManager.getShareLink(act, shareInfo.shareContent, "Token")
            val clipboard = act.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            val clip = ClipData.newPlainText("share-link-text", shareStr)
            clipboard.setPrimaryClip(clip)
            (buildCtx as BottomSheetCallbacks<Map<String, String>>).setResult(mapOf("shareTo" to "CopyLink", "result" to "succ"))
            model.runOnUI(CopyLinkSuccessToast(act))
        } catch (e: Exception) {
            DebugLogger.log(
                "ShareModel",
                false,
                CopyLinkFailureLog(e)
            )
            // In this branch the toast is queued before setResult, which is the reverse of the
            // success branch.
            model.runOnUI(CopyLinkFailureToast(act))
            (buildCtx as BottomSheetCallbacks<Map<String, String>>).setResult(mapOf("shareTo" to "CopyLink", "result" to "fail"))
        }
        //复制时埋点
        act.trackClicked("CopyLink", CopyLinkTrackFiller(shareInfo, act))
    }
}
