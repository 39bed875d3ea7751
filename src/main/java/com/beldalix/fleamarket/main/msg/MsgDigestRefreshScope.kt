/*
 * Runs as a suspend block that ignores the scope it is given; the fetch runs on whatever
 * dispatcher the caller chose, and only the spinner reset is switched to Main.
 */
package com.beldalix.fleamarket.main.msg

import android.content.Context
import com.beldalix.boost.msg.GlobalMsgModel
import com.beldalix.core.util.DebugLogger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Pull to refresh: fetches the first page of the conversation list again, then stops the spinner. */
class MsgDigestRefreshScope(
    private val context: Context,
    private val listView: MsgDigestListView,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        try {
            GlobalMsgModel.fetchDigestList(context)
        } finally {
            // This sits in finally so the spinner also stops when the fetch throws, and it runs on
            // Main because view state must change on the main thread.
            withContext(Dispatchers.Main) {
                DebugLogger.debug("MsgDigestListView", false, RefreshingDataMessage)
                listView.swipeRefreshLayout.isRefreshing = false
            }
        }
    }
}
