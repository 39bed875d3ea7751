/*
 * Base for holders of ViewPager2 pages, bound with the model, pager, position, tab, a page
 * visibility monitor and a web listener; subclasses reach the root view and a pending-actions set
 * directly.
 */
package com.beldalix.fleamarket.main.home

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.beldalix.fleamarket.main.web.WebListener

abstract class ViewPagerHolder(parent: RecyclerView, view: View): RecyclerView.ViewHolder(view) {
    protected val rootView = view
    protected val pendingActions = mutableSetOf<() -> Unit> ()

    abstract fun bind(
        model: HomeModel,
        viewPager: ViewPager2,
        position: Int,
        tab: HomeTab,
        monitor: PageVisibilityMonitor,
        listener: WebListener
    )
}
