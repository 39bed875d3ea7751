package com.beldalix.fleamarket.main.home

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.beldalix.boost.widget.IGFPagView
import com.beldalix.fleamarket.R
import kotlin.jvm.JvmOverloads

/**
 * Container that hosts the feeds UI for one tab of the home screen: the recycler with its
 * pull-to-refresh layout, the abnormal-status view and the loading mask with its animation.
 */
class NativeHomeFeedsContainer @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs, 0) {

    /**
     * With attachToRoot true, inflate returns the root, so mainView is this container and the
     * layout's views become its children.
     */
    val mainView: View = LayoutInflater.from(context).inflate(R.layout.home_feeds_container, this, true)
    val recycler: HomeFeedsRecycler = mainView.findViewById(R.id.recycler_view)
    val refresher: SwipeRefreshLayout = mainView.findViewById(R.id.swipe_refresh_layout)
    val abnormalView: AbnormalStatusView = mainView.findViewById(R.id.abnormal_status_view)
    /**
     * First read happens in init, after recycler is set; the adapter reaches boundTab only through
     * a provider, so construction doesn't need it assigned.
     */
    val feedsAdapter by lazy(FeedsAdapterFactory(context, this))
    val loadingMask = mainView.findViewById<FrameLayout>(R.id.loading_mask)
    val loadingAnim = mainView.findViewById<IGFPagView>(R.id.loading_anim)

    // Listeners registered through addListener.
    private val listeners = mutableSetOf<() -> Unit>()

    // The tab this container is bound to.
    internal lateinit var boundTab: HomeTabDO

    /**
     * A set ignores duplicates, so adding the same listener instance twice keeps one entry.
     */
    fun addListener(listener: () -> Unit) {
        listeners.add(listener)
    }

    /**
     * Runs after every property initializer above, so recycler and feedsAdapter are ready here.
     */
    init {
        recycler.layoutManager = LinearLayoutManager(context)
        recycler.adapter = feedsAdapter
    }

}
