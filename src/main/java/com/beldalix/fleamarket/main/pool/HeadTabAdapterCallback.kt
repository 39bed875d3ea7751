/*
 * A list adapter for the head strip of pool tabs, driven by PoolSummary items that it diffs by
 * poolId and equality. Every bind first runs and clears the holder's disposables, which cancels
 * the old observers and clears the click listener, so a recycled row stops reacting to its former
 * item. It then marks exposure with the pool id and position. Next it chooses one of three looks.
 * The fixed special id shows the add icon. Discovery or joined pools show both images, observe the
 * model's selectedPoolId and the pool's red-point flag, and replay a click on the row that is
 * already selected. All other pools hide both images and get no click listener.
 */
package com.beldalix.fleamarket.main.pool

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.doOnAttach
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.support.FleaMarketUtils
import com.beldalix.boost.base.ExposureRecyclerView
import com.beldalix.boost.base.markExposure
import com.beldalix.boost.multimedia.image.loadInto
import com.beldalix.core.util.observeWithCancel
import com.beldalix.fleamarket.R
import com.beldalix.fleamarket.main.pool.domain.PoolJoinStatusEnum

class HeadTabAdapterCallback(
    val activity: AppCompatActivity,
    val recyclerView: ExposureRecyclerView,
    val lifecycleOwner: LifecycleOwner,
    val model: FishPoolModel,
    val onViewSelected: (View) -> Unit
) :
        ListAdapter<PoolSummary, RecyclerView.ViewHolder>(
                // The head strip's rule (ItemDiffCallback's kind 9), written inline as the other lists
                // write theirs (the shared ItemDiffCallback names other parts' list types).
                object : DiffUtil.ItemCallback<PoolSummary>() {
                    /**
                     * Rows count as the same pool when the ids match. Content is checked next.
                     */
                    override fun areItemsTheSame(oldItem: PoolSummary, newItem: PoolSummary) = oldItem.poolId == newItem.poolId
                    /**
                     * Relies on PoolSummary's equals; only a reported difference triggers a rebind
                     * of that row.
                     */
                    override fun areContentsTheSame(oldItem: PoolSummary, newItem: PoolSummary) = oldItem == newItem
                }
        ) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val root = LayoutInflater.from(parent.context).inflate(R.layout.live_pool_head_tab_item, parent, false)
        // The holder keeps this adapter as owner, which gives it access to recyclerView, model and
        // lifecycleOwner.
        return PoolTabHolder(this, root)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        holder as PoolTabHolder
        val item = getItem(position)
        holder.disposables.forEach { it() }
        holder.disposables.clear()

        holder.itemView.markExposure(holder.owner.recyclerView, "JoinedPondTab") {
            it["PONDPSID"] = item.poolId
            it["INDEX"] = position.toString()
        }

        // Registered first on every bind, so a branch that sets no listener never keeps the one
        // from a previous item.
        holder.disposables.add { holder.itemView.setOnClickListener(null) }

        // The red-point stub starts hidden. Only the joined or discovery branch can show it, and
        // then only through the flag observer.
        holder.stubView.isGone = true
        val isSpecialPond = item.poolId == "-100"
        if (isSpecialPond) {
            holder.secondaryImageView.isVisible = true
            holder.secondaryImageView.loadInto(R.drawable.fish_pool_tab_icon_add)
            holder.imageView.isGone = true
            holder.itemView.setOnClickListener(
                HeadTabClickListener(holder.owner, item, holder, position)
            )
        } else if (item is DiscoveryPoolItem || FleaMarketUtils.getPoolTabId(item) ==
                PoolJoinStatusEnum.JOINED.code
        ) {
            holder.secondaryImageView.isVisible = true
            holder.imageView.isVisible = true
            holder.disposables.add(
                    holder.owner.model.selectedPoolId.observeWithCancel(
                            holder.owner.lifecycleOwner,
                            HeadTabIconObserver(item, holder, holder.owner)
                    )
            )

            // Pools with no entry in redPoints get no observer, and their stub stays hidden.
            holder.owner.model.redPoints[item.poolId]?.let { flagData ->
                holder.disposables.add(
                        flagData.observeWithCancel(
                                holder.owner.lifecycleOwner
                        ) { flag -> holder.stubView.isVisible = flag == true }
                )
            }

            // Compares with the selected id only at bind time. On a match it posts a click replay,
            // so the replay runs after the current layout pass and only once the row is attached.
            if (holder.owner.model.selectedPoolId.value == item.poolId) {
                if (holder.itemView.isAttachedToWindow) {
                    (holder.owner).recyclerView.post(ItemClickRunnable(holder.owner, holder, 0))
                } else {
                    holder.itemView.doOnAttach {
                        holder.owner.recyclerView.post(ItemClickRunnable(holder.owner, holder, 0))
                    }
                }
            }

            holder.itemView.setOnClickListener(
                HeadTabClickListener(holder.owner, holder, item, position)
            )

        } else {
            // No click listener is set here. The previous one was already cleared by the
            // disposables run at the start of this bind.
            holder.secondaryImageView.isGone = true
            holder.imageView.isGone = true
        }
    }
}
