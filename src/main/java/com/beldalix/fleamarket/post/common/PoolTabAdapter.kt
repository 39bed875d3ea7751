/*
 * Lists a pool's channel tabs and marks the selected one with its divider. Each bind registers an
 * observer on model.poolTab that toggles that row's divider, and keeps its cancel function per
 * holder so that a rebind first cancels the old one. Tapping a row writes the tab into
 * model.poolTab, which moves the divider on every observed row, then hands the tab to setResult.
 */
package com.beldalix.fleamarket.post.common

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.DiffUtil
import com.beldalix.core.util.observeWithCancel
import com.beldalix.fleamarket.dto.PoolTab
import de.robolectric.dep.usr.R

class PoolTabAdapter(
    private val ctx: Context,
    private val lifecycleOwner: LifecycleOwner,
    val model: PoolChannelModel,
    val setResult: ((tab: PoolTab) -> Unit)
) : ListAdapter<Any, TabViewHolder>(object : DiffUtil.ItemCallback<Any>() {
    /**
     * Items are cast to PoolTab, so any other type in a submitted list throws ClassCastException;
     * rows match by id.
     */
    override fun areItemsTheSame(oldItem: Any, newItem: Any) = (oldItem as PoolTab).id == (newItem as PoolTab).id
    /**
     * A row whose name is unchanged is not rebound, even if other fields differ.
     */
    override fun areContentsTheSame(oldItem: Any, newItem: Any) = (oldItem as PoolTab).name == (newItem as PoolTab).name
}) {

    /**
     * Cancels the observer of the most recent bind. Each holder keeps its own observer.
     */
    var resetCallback: (() -> Unit)? = null

    // Keyed by holder; onBindViewHolder removes and runs the entry before storing a new one.
    private val resetCallbacks = HashMap<TabViewHolder, (() -> Unit)?>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TabViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.post_item_channel_tab, parent, false)
        return TabViewHolder(view)
    }

    override fun onBindViewHolder(holder: TabViewHolder, position: Int) {
        // Runs before a new observer is registered, so this holder's previous observer stops updating its
        // divider.
        resetCallbacks.remove(holder)?.invoke()
        val data = getItem(position) as PoolTab

        holder.title.apply {
            text = data.name
            setTextColor(ctx.getColor(de.robolectric.dep.usr.R.color.black900))
        }

        resetCallback = model.poolTab.observeWithCancel(lifecycleOwner) { selected: PoolTab? ->
            holder.divider.visibility =
                if (selected?.id == data.id) View.VISIBLE else View.GONE
        }
        resetCallbacks[holder] = resetCallback
        // Sets the divider from the current value directly, without waiting on the observer.
        holder.divider.visibility =
            if (model.poolTab.value?.id == data.id) View.VISIBLE else View.GONE

        holder.itemView.setOnClickListener {
            model.poolTab.value = data
            setResult(data)
        }
    }
}
