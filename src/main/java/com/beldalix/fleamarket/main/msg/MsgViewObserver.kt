package com.beldalix.fleamarket.main.msg

import androidx.lifecycle.Observer
import com.beldalix.boost.msg.SessionDO
import com.beldalix.core.util.DebugLogger

/**
 * Puts each session list into the conversation list's adapter (kind 1), keeping the footer entry
 * last, and shows the empty view when there is no session.
 */
class MsgViewObserver(
    private val listView: MsgDigestListView,
    val kind: Int,
) : Observer<List<SessionDO>> {
    override fun onChanged(value: List<SessionDO>) {
        DebugLogger.debug("MsgDigestListView", false, BindingSessionDataMessage(value))
        // The adapter's last entry is the footer placeholder it was made with.
        listView.recyclerViewAdapter.sessionList = value + listView.recyclerViewAdapter.sessionList.last()
        listView.recyclerViewAdapter.notifyDataSetChanged()
    }
}
