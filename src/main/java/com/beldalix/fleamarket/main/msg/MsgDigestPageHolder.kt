/*
 * Builds the digest page of the message pager. The empty-chat view, the pull-to-refresh layout and
 * the recycler list go into the digest list view, and the list is hooked to the global digest
 * data. The constructor wires the view tree once. bind may run repeatedly: it re-attaches the data
 * observer and page callback, removing each before adding it so that only one registration
 * remains.
 */
package com.beldalix.fleamarket.main.msg

import android.view.View
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewpager2.widget.ViewPager2
import com.beldalix.boost.base.ExposureRecyclerView
import com.beldalix.boost.msg.GlobalMsgModel
import com.beldalix.boost.msg.MsgConstants
import com.beldalix.boost.msg.SessionDO
import com.beldalix.boost.msg.SessionDigestFactory
import com.beldalix.fleamarket.R
import com.beldalix.fleamarket.main.CallbackWrapper

class MsgDigestPageHolder(
    val pager: ViewPager2,
    val view: View,
    model: MsgModel,
) : MsgViewHolder(view) {
    val digestListView: MsgDigestListView = view.findViewById(R.id.msg_list_view)

    init {
        // Set first, because the adapter's bind reads digestListView.model.
        digestListView.model = model
        val emptyChatView =
            AfterLayoutFrameLayout(digestListView.context).apply {
                layoutParams = FrameLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT)
                visibility = View.VISIBLE
            }
        digestListView.emptyChatView = emptyChatView
        // Added before the refresh layout, so it comes first in the child order.
        digestListView.addView(emptyChatView)

        val swipeRefreshLayout = SwipeRefreshLayout(digestListView.context, null)
        swipeRefreshLayout.layoutParams = FrameLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT)
        digestListView.swipeRefreshLayout = swipeRefreshLayout
        digestListView.addView(swipeRefreshLayout)

        // Starts with one placeholder C2C session whose id is -1. The adapter treats the last item
        // as the footer, so the list shows only the footer until real sessions are set.
        digestListView.recyclerViewAdapter =
            MsgDigestAdapter(
                digestListView,
                ArrayList<SessionDO>() +
                    SessionDO(
                        SessionDigestFactory.createDigest(
                            MsgConstants.SessionType.C2C.sessionType,
                            -1L,
                        ),
                    ),
            )

        val msgCellList =
            ExposureRecyclerView(digestListView.context).apply {
                val linearLayoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
                layoutManager = linearLayoutManager
                layoutParams = FrameLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT)
                adapter = digestListView.recyclerViewAdapter
                // The pagination listener uses the same layout manager the list scrolls with.
                addOnScrollListener(PaginationScrollListener(linearLayoutManager))
            }
        digestListView.recyclerView = msgCellList
        // The recycler list becomes the refresh layout's scrolling child, so pulling it down fires
        // MsgDigestRefreshListener.
        digestListView.swipeRefreshLayout.addView(digestListView.recyclerView)
        digestListView.swipeRefreshLayout.setOnRefreshListener(
            MsgDigestRefreshListener(digestListView),
        )
        // This observer is tied to the activity's lifecycle, so the context must be a
        // LifecycleOwner or the cast throws.
        GlobalMsgModel.msgTree
            .root()
            .digestList
            .observe(
                digestListView.context as LifecycleOwner,
                CallbackWrapper(7, MsgDigestListViewPrepare(digestListView)),
            )
        // Only created here; bind attaches it to the digest list.
        digestListView.dataObserver = MsgViewObserver(digestListView, 1)
    }

    private val pageChangeCallback = object : ViewPager2.OnPageChangeCallback() {
        // Selecting this page (position 0) reports it visible.
        override fun onPageSelected(position: Int) {
            if (position == 0) digestListView.utCoordinator.appear()
        }
    }

    override fun bind() {
        // Remove-then-observe keeps a single registration however often bind runs.
        GlobalMsgModel.msgTree.root().let { root ->
            root.digestList.removeObserver(digestListView.dataObserver)
            root.digestList.observe(digestListView.context as AppCompatActivity, digestListView.dataObserver)
        }
        pager.unregisterOnPageChangeCallback(pageChangeCallback)
        pager.registerOnPageChangeCallback(pageChangeCallback)
        // The callback fires only on later page changes, so if page 0 is already showing, bind
        // reports it visible directly.
        if (pager.currentItem == 0) {
            digestListView.utCoordinator.appear()
        }
    }
}
