/*
 * Backs the outer home ViewPager2, with one page per HomeTab. Each tab's state picks one of three
 * page layouts, and `onBindViewHolder` passes the shared HomeModel, the pager, the visibility
 * monitor and the Context, used as a WebListener, to that page's holder. `model` must be assigned
 * before the first bind.
 */
package com.beldalix.fleamarket.main.home

import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import androidx.recyclerview.widget.DiffUtil
import com.beldalix.core.util.DebugLogger
import com.beldalix.fleamarket.main.web.WebListener

class FeedsPagerAdapter(
    private val ctx: Context,
    private val viewPager: ViewPager2,
    private val monitor: PageVisibilityMonitor
) : ListAdapter<HomeTab, RecyclerView.ViewHolder>(object : DiffUtil.ItemCallback<HomeTab>() {
    // A page is the same tab when title, key and channel match; its content when the whole tab is equal.
    override fun areItemsTheSame(oldItem: HomeTab, newItem: HomeTab) =
        oldItem.title == newItem.title && oldItem.key == newItem.key && oldItem.channel == newItem.channel
    override fun areContentsTheSame(oldItem: HomeTab, newItem: HomeTab) = oldItem == newItem
}) {
    // Set from outside before any page is bound; reading it earlier throws
    // UninitializedPropertyAccessException.
    lateinit var model: HomeModel

    // `selected == true` wins over any page data. A tab with `selected` false or null and three
    // sub tabs in `pageData` gives Multi. With `pageData` null, or a value that is null or empty,
    // it gives Signal.
    override fun getItemViewType(position: Int): Int {
        val selected = getItem(position).selected
        if (selected == true) {
            return FeedsPageType.Web.ordinal
        } else {
            // A missing LiveData, a null value and an empty list all count as no feeds.
            val hasFeeds = getItem(position).pageData?.value?.isNotEmpty() == true
            if (hasFeeds) {
                return FeedsPageType.Multi.ordinal
            } else {
                return FeedsPageType.Signal.ordinal
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewHolder = holder as ViewPagerHolder
        DebugLogger.logStep("HomeRender", "bindFeedsPageHolder") {
            "position=$position"
        }
        val tab = getItem(position)
        // The Context given to this adapter must implement WebListener (MainActivity), or this
        // cast throws at bind time.
        val webViewProvider = ctx as WebListener
        viewHolder.bind(model, viewPager, position, tab, monitor, webViewProvider)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        DebugLogger.logStep("HomeRender", "createFeedsPageHolder") {
            "viewType=$viewType"
        }
        // Web and Signal pages share FeedsContainerHolder and differ only in the int passed, 1 or
        // 0. Multi pages get the nested sub-tab holder.
        if (viewType == FeedsPageType.Web.ordinal) {
            return FeedsContainerHolder(parent as RecyclerView, 1)
        } else if (viewType == FeedsPageType.Multi.ordinal) {
            return FeedsPagerHolder(parent)
        } else {
            return FeedsContainerHolder(parent as RecyclerView, 0)
        }
    }
}
