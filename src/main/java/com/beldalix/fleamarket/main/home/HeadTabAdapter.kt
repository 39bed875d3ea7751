/*
 * Shows the home category tabs as a list of labelled rows. Each bind cancels the row's earlier
 * selection observer and marks a "homeCategoryTab_exp" exposure with the tab's query params. It
 * then watches `model.selectedTab` so TabColorObserver can recolour the row, and sets a throttled
 * click listener. `model` must be set before binding.
 */
package com.beldalix.fleamarket.main.home

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.beldalix.boost.base.ExposureRecyclerView
import com.beldalix.boost.base.markExposure
import androidx.recyclerview.widget.DiffUtil
import com.beldalix.boost.widget.IGFText
import com.beldalix.core.util.observeWithCancel
import com.beldalix.core.util.setThrottledClickListener
import com.beldalix.fleamarket.R

class HeadTabAdapter(
    val act: AppCompatActivity,
    val recyclerView: ExposureRecyclerView,
    val lifecycleOwner: LifecycleOwner,
    val onViewSelected: (View) -> Unit
) : ListAdapter<HomeTab, RecyclerView.ViewHolder>(object : DiffUtil.ItemCallback<HomeTab>() {
    // A sub tab is the same row by its title; its content when the whole tab is equal.
    override fun areItemsTheSame(oldItem: HomeTab, newItem: HomeTab) = oldItem.title == newItem.title
    override fun areContentsTheSame(oldItem: HomeTab, newItem: HomeTab) = oldItem == newItem
}) {
    // Assigned from outside; binding before that throws UninitializedPropertyAccessException.
    lateinit var model: HomeModel

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewHolder = holder as TabViewHolder
        val item = getItem(position)
        val disposers = viewHolder.disposers
        // Cancels the observer left from the row's previous item, so one recycled row never
        // recolours for two tabs.
        disposers.forEach { it() }
        disposers.clear()
        val root = viewHolder.root
        root.markExposure(recyclerView, "homeCategoryTab_exp") { it.putAll(HomeTabs.buildQueryParams(item)) }
        // The label shows the tab's `key`, while row identity and selection both compare `title`.
        viewHolder.titleText.text = item.key
        val function = TabColorObserver(item, viewHolder, this)
        // The cancel action is stored on the holder so the next bind of this row can remove the
        // observer.
        val disposer = model.selectedTab.observeWithCancel(lifecycleOwner, function)
        disposers += disposer
        root.setThrottledClickListener(TabPoolSettingsClickListener(1, this, item))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.feed_head_tab_item, parent, false)
        return TabViewHolder(view)
    }

    inner class TabViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val root: View = itemView.findViewById(R.id.root)
        val titleText: IGFText = itemView.findViewById(2131362919)
        /**
         * Holds the cancel actions of the current bind. It is emptied after they run at the start
         * of each bind.
         */
        val disposers = LinkedHashSet<() -> Unit>()
    }
}
