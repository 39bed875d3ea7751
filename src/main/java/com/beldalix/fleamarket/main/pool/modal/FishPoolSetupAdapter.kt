/*
 * Binds setup task rows into a RecyclerView, inflating each row and handing it the shared
 * SetupModel through SetupItemViewHolder. Finished tasks are dimmed and ignore taps, while
 * unfinished ones pass clicks to the model's onTaskClick. Rows are bound from the tasks field by
 * position, and list diffing goes through TaskDiffCallback.
 */
package com.beldalix.fleamarket.main.pool.modal

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.content.res.AppCompatResources
import androidx.recyclerview.widget.ListAdapter
import com.beldalix.boost.multimedia.image.loadInto
import com.beldalix.fleamarket.R
import com.beldalix.fleamarket.main.pool.domain.PoolHeadAdminSetupVO

class FishPoolSetupAdapter(
    private val model: FishPoolSetupModal.SetupModel,
    var tasks: List<PoolHeadAdminSetupVO.TaskVO>
) : ListAdapter<PoolHeadAdminSetupVO.TaskVO, SetupItemViewHolder>(TaskDiffCallback) {

    /**
     * attachToRoot is false because RecyclerView attaches the row itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SetupItemViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.fish_pool_setup_item, parent, false)
        return SetupItemViewHolder(model, view)
    }

    override fun onBindViewHolder(holder: SetupItemViewHolder, position: Int) {
        val item = tasks[position]

        // A null finished counts as unfinished. Each branch sets the icons, background, alpha and
        // click listener, so a recycled holder keeps nothing from its previous item.
        if (item.finished == true) {
            holder.finishedIcon.visibility = View.VISIBLE
            holder.proceedIcon.visibility = View.GONE
            holder.itemView.apply {
                background = AppCompatResources.getDrawable(context, R.drawable.bg_fish_pool_take_challenge_task_item_enabled)
                holder.taskIcon.alpha = 0.6f
                // The empty listener replaces any click handler left over from an earlier
                // unfinished item bound to this holder.
                setOnClickListener { }
            }
        } else {
            holder.finishedIcon.visibility = View.GONE
            holder.proceedIcon.visibility = View.VISIBLE
            holder.itemView.run {
                background = AppCompatResources.getDrawable(context, R.drawable.bg_fish_pool_take_challenge_task_item_disabled)
                holder.taskIcon.alpha = 1.0f
                setOnClickListener { holder.model.onTaskClick(context, item) }
            }
        }
        holder.taskName.text = item.name
        holder.taskIcon.loadInto(item.icon)
    }
}
