/*
 * Holds the share payload and runs the share bottom sheet for a ShareActivity. prepareShare checks
 * the payload first. Without one it logs and shows a toast on the UI thread; otherwise it runs
 * PrepareShareSheet there. show suspends on a bottom sheet that cannot be cancelled, then finishes
 * the activity and passes the sheet's string map to the module center's result handler. feedback,
 * hide and report each launch their action in the activity's lifecycleScope, together with the
 * sheet's action.
 */
package com.beldalix.fleamarket.common.share.share

import androidx.lifecycle.lifecycleScope
import com.beldalix.boost.base.BaseModel
import com.beldalix.boost.moduleCenter
import com.beldalix.boost.widget.dialog.BottomSheetAction
import com.beldalix.boost.widget.dialog.EasyDialog
import com.beldalix.core.util.DebugLogger
import kotlinx.coroutines.launch
import app.share.SharePayload as ShareInfo

class ShareModel : BaseModel() {
    /**
     * Null means no payload: prepareShare takes the toast path and show returns without opening a
     * sheet.
     */
    var shareParams: ShareInfo? = null
    var callback: (() -> Unit)? = null
    var done = false

    fun feedback(act: ShareActivity, buildCtx: BottomSheetAction) {
        DebugLogger.log("ShareModel", false) { "feedback" }
        act.lifecycleScope.launch { FeedbackAction(this@ShareModel, act, buildCtx)(this) }
    }

    fun hide(act: ShareActivity, buildCtx: BottomSheetAction) {
        DebugLogger.log("ShareModel", false) { "hide" }
        act.lifecycleScope.launch { HideAction(this@ShareModel, act, buildCtx)(this) }
    }

    fun report(act: ShareActivity, buildCtx: BottomSheetAction) {
        DebugLogger.log("ShareModel", false) { "report" }
        act.lifecycleScope.launch { ReportSubmit(act, this@ShareModel, buildCtx).run() }
    }

    /**
     * Shows the share sheet on the UI thread; a payload that could not be read closes the page
     * with a toast.
     */
    fun prepareShare(activity: ShareActivity) {
        DebugLogger.log("ShareModel", false) { ShareOpenLog(activity)().toString() }
        if (shareParams == null) {
            DebugLogger.log("ShareModel", false, PrepareInvalidQueryLog(activity))
            runOnUI { PrepareInvalidQueryToast(activity)() }
            return
        }
        runOnUI { PrepareShareSheet(this@ShareModel, activity).run() }
    }

    suspend fun show(activity: ShareActivity) {
        // The payload is read once here, so the sheet is built from this value even if shareParams
        // changes while it is open.
        val k = shareParams ?: return
        val map = EasyDialog.showBottomSheet<Map<String, String>>(activity, cancelable = false) {
            ShareSheetViewFactory(activity, k, this@ShareModel)(it)
        }
        // The activity is finished as soon as the sheet returns, and the map the sheet produced is
        // then handed on as the result.
        activity.finish()
        moduleCenter(activity).resultHandler().setResult(activity, map)
    }
}
