/*
 * On a pull-to-refresh, logs the event and runs a digest refresh scope through the global message
 * model, handing it the list view's context and the list view.
 */
package com.beldalix.fleamarket.main.msg

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.beldalix.boost.msg.GlobalMsgModel
import com.beldalix.core.util.DebugLogger

class MsgDigestRefreshListener(
    val digestListView: MsgDigestListView,
) : SwipeRefreshLayout.OnRefreshListener {
    override fun onRefresh() {
        val context = digestListView.context
        DebugLogger.debug("MsgDigestListView", false) { "refresh data" }
        GlobalMsgModel.runInScope(
            MsgDigestRefreshScope(context, digestListView),
        )
    }
}
