package com.beldalix.fleamarket.main.msg

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.beldalix.boost.msg.GlobalMsgModel

/**
 * Loads the next page of the conversation list when the footer comes into view and the server has
 * more (the page starts after the oldest session shown).
 */
class PaginationScrollListener(private val layoutManager: LinearLayoutManager) : RecyclerView.OnScrollListener() {
    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        val root = GlobalMsgModel.msgTree.root()
        if (dy <= 0 || layoutManager.findLastVisibleItemPosition() < layoutManager.itemCount - 1) return
        if (root.enabled.value != true || root.dirty.value == true) return
        val sortIndex = root.digestList.value?.lastOrNull()?.digest?.sortIndex ?: return
        val context = recyclerView.context
        GlobalMsgModel.runInScope { GlobalMsgModel.fetchDigestList(context, sortIndex) }
    }
}
