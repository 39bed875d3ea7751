package com.beldalix.fleamarket.main.msg

import android.content.Context
import android.util.AttributeSet
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.beldalix.boost.base.AutoPageContainer
import com.beldalix.boost.msg.SessionDO

/**
 * The conversation list page: an empty view under a pull-to-refresh list of the sessions.
 * MsgDigestPageHolder builds its children and binds it to the shared digest list.
 */
class MsgDigestListView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null,
) : AutoPageContainer(context, attrs, 0, 0) {

    lateinit var model: MsgModel

    lateinit var emptyChatView: AfterLayoutFrameLayout

    lateinit var swipeRefreshLayout: SwipeRefreshLayout

    lateinit var recyclerViewAdapter: MsgDigestAdapter

    lateinit var recyclerView: RecyclerView

    /** Puts each new session list into the adapter. */
    lateinit var dataObserver: Observer<List<SessionDO>>
}
