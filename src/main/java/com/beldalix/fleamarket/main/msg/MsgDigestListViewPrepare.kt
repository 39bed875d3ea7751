package com.beldalix.fleamarket.main.msg

import android.view.View
import com.beldalix.boost.msg.SessionDO

/** Shows the conversation list's empty view while the session list is empty. */
class MsgDigestListViewPrepare(private val listView: MsgDigestListView) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        @Suppress("UNCHECKED_CAST")
        val sessions = value as List<SessionDO>?
        listView.emptyChatView.visibility = if (sessions.isNullOrEmpty()) View.VISIBLE else View.GONE
    }
}
