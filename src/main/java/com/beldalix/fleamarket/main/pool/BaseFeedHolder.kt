/*
 * Base holder for pool feed rows. It looks up the shared footer, placeholder and loading and
 * no-more views once, and leaves each subclass's bind to toggle them and to run pending actions
 * first.
 */
package com.beldalix.fleamarket.main.pool

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.beldalix.boost.widget.IGFLinearLayout
import com.beldalix.fleamarket.R

abstract class BaseFeedHolder(view: View) : RecyclerView.ViewHolder(view) {

    protected val footerLayout = view.findViewById<IGFLinearLayout>(R.id.footer_layout)
    protected val contentPlaceholder = view.findViewById<View>(R.id.content_place_holder)
    protected val loadingFooter = view.findViewById<View>(R.id.loading_footer)
    protected val noMoreFooter = view.findViewById<View>(R.id.no_more_footer)

    // Run and cleared at the start of every bind
    protected val pendingActions = mutableSetOf<() -> Unit>()

    /**
     * Called again each time a holder is reused, so implementations must reset every view they
     * touch instead of relying on an earlier bind.
     */
    abstract fun bind(
        feedDO: PoolFeed,
        recycler: FeedsRecycler,
        tab: PoolTabItem,
        model: PoolSceneModel,
        currentList: List<Any>
    )

}
