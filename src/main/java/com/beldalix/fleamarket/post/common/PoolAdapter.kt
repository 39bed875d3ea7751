package com.beldalix.fleamarket.post.common

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.ListAdapter
import com.beldalix.boost.multimedia.image.loadInto
import com.beldalix.boost.multimedia.selector.ItemDiffCallback
import com.beldalix.core.util.observeWithCancel
import com.beldalix.fleamarket.R
import com.beldalix.fleamarket.dto.Pool

/**
 * Adapter for the pool selector list. Position 0 is a fixed text entry, the others show a pool.
 */
class PoolAdapter(
    private val ctx: Context,
    private val lifecycleOwner: LifecycleOwner,
    private val model: SharePoolViewModel,
    private val setResult: (Pool?) -> Unit
) : ListAdapter<Pool, PoolViewHolder>(ItemDiffCallback(17)) {

    // Cancels the observer registered by the previous bind of each row.
    private val rowCobs = mutableMapOf<PoolViewHolder, () -> Unit>()

    override fun onBindViewHolder(holder: PoolViewHolder, position: Int) {
        // Cancels the observer from the previous bind of this row before a new one is registered,
        // so at most one per row stays active.
        rowCobs.remove(holder)?.invoke()
        val pool = getItem(position)
        // Reset first because a recycled row may still show the indicator of the pool it held
        // before.
        holder.selectedIndicator.visibility = View.GONE
        // Position 0 is the fixed entry. It shows no mark, registers no observer and reports null
        // when clicked.
        if (position == 0) {
            holder.mark.visibility = View.GONE
            holder.name.setText(R.string.unpooled_tip)
            holder.name.setTextColor(Color.parseColor("#5C78B0"))

            holder.itemView.setOnClickListener {
                setResult(null)
            }
        } else {
            holder.mark.visibility = View.VISIBLE
            holder.name.text = pool.name
            holder.icon.loadInto(pool.logo) { }
            holder.name.setTextColor(ctx.getColor(R.color.common_main_bg_color_top))
            // Keeps the indicator in step with later changes of the loading pool while this row is
            // bound.
            rowCobs[holder] = model.loadingLiveData.observeWithCancel(lifecycleOwner) {
                holder.selectedIndicator.visibility =
                    if (it?.id == pool.id) View.VISIBLE else View.GONE
            }
            // Also sets the indicator from the current value right away, so the row is correct
            // without waiting for the observer.
            val selected = model.loadingLiveData.value
            holder.selectedIndicator.visibility =
                if (selected?.id == pool.id) View.VISIBLE else View.GONE
            holder.itemView.setOnClickListener {
                setResult(pool)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PoolViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.fish_pool_selector_item, parent, false)
        return PoolViewHolder(view)
    }
}
