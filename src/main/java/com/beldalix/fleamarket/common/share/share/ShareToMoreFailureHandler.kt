/*
 * Reports a failed More share: the share_failed toast and model.callback run inside runOnUI, while
 * the fail result is set outside that block on the calling thread.
 */
package com.beldalix.fleamarket.common.share.share

import android.widget.Toast
import com.beldalix.boost.widget.dialog.BottomSheetAction
import com.beldalix.boost.widget.dialog.BottomSheetCallbacks

class ShareToMoreFailureHandler(
    private val model: ShareModel,
    private val buildCtx: BottomSheetAction,
    private val act: ShareActivity
) {
    operator fun invoke(err: Throwable) {
        model.runOnUI {
            Toast.makeText(act, act.getString(R.string.share_failed), Toast.LENGTH_SHORT).show()
            // A null callback, as when ShareToMoreCallbackSetup has not run, is skipped.
            model.callback?.invoke()
        }
        (buildCtx as BottomSheetCallbacks<Map<String, String>>).setResult(mapOf("shareTo" to "More", "result" to "fail"))
    }
}
