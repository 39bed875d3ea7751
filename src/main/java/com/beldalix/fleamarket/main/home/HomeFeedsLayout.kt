/*
 * Hosts the home feed screen: it inflates the feed layout into itself, looks up the list, status,
 * mask and animation views, and in init gives the list a vertical layout manager and the adapter.
 */
package com.beldalix.fleamarket.main.home

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.beldalix.boost.widget.IGFPagView
import com.beldalix.fleamarket.R

class HomeFeedsLayout(context: Context) : FrameLayout(context, null, 0) {

    var listener: HomeTab? = null

    /**
     * With attachToRoot set to true, the returned view is this layout itself, so the lookups below
     * search its inflated children.
     */
    val mainView: View = LayoutInflater.from(context).inflate(R.layout.home_fragment_feeds, this, true)
    val recycler = mainView.findViewById<HomeFeedsRecycler>(R.id.feeds_recycler)
    val abnormalView = mainView.findViewById<AbnormalStatusView>(R.id.abnormal_status_view)
    /**
     * Created on first access, which happens in init when the adapter is attached.
     */
    val feedsAdapter: FeedsAdapter by lazy(FeedsAdapterFactory(context, this))
    val loadingMask = mainView.findViewById<FrameLayout>(R.id.layout_home_feeds_mask)
    val loadingAnim = mainView.findViewById<IGFPagView>(R.id.anim_home_feeds_refreshing)
    /**
     * Keeps insertion order and stores the same lambda instance only once.
     */
    val pendingCallbacks = LinkedHashSet<() -> Unit>()
    var lastPosition = -1

    init {
        recycler.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        recycler.adapter = feedsAdapter
    }

    companion object {

        const val DEFAULT_POSITION = 0
    }
}
