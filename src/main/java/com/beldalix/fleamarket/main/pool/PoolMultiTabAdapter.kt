/*
 * Binds the pool tab strip. Each bind runs the holder's stored cleanup, marks the view for
 * exposure tracking and sets both titles. It then observes the model's joinData for selection and
 * sets a click listener. Last, it stores a new cleanup for the next bind.
 */
package com.beldalix.fleamarket.main.pool

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import com.beldalix.boost.base.ExposureRecyclerView
import com.beldalix.boost.base.markExposure
import com.beldalix.fleamarket.main.CallbackWrapper

class PoolMultiTabAdapter(
    act: AppCompatActivity,
    val lifecycleOwner: LifecycleOwner,
    val recyclerView: ExposureRecyclerView
) : ListAdapter<PoolTab2, TabViewHolder>(
    object : DiffUtil.ItemCallback<PoolTab2>() {
        override fun areItemsTheSame(oldItem: PoolTab2, newItem: PoolTab2) = oldItem.tabId == newItem.tabId
        /**
         * Unlike PoolFeedAdapter, a changed tabName or poolId with the same tabId causes a rebind.
         */
        override fun areContentsTheSame(oldItem: PoolTab2, newItem: PoolTab2) =
            oldItem.tabId == newItem.tabId && oldItem.tabName == newItem.tabName && oldItem.poolId == newItem.poolId
    }
)
{
    lateinit var model : TabLikeModel

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TabViewHolder {
        val v = LayoutInflater.from(parent.context).inflate(R.layout.layout_pool_tab_item, parent, false)
        return TabViewHolder(this, v)
    }

    override fun onBindViewHolder(h: TabViewHolder, pos: Int) {
        val item = getItem(pos)
        // Runs the cleanup left by this holder's previous bind before rebinding.
        h.unbindCallback?.invoke()

        val itemView = h.itemView
        // A poolId of "0" picks the discoveryTab_exp key and any other poolId picks pondTab_exp.
        // The position recorded is the adapter position at bind time.
        itemView.markExposure(recyclerView, if (item.poolId == "0") {"discoveryTab_exp"} else {"pondTab_exp"}) {
            it["pondId"] = item.poolId
            it["position"] = pos.toString()
        }

        val title = item.tabName
        h.subtitleText.setText(title)
        h.titleText.setText(title)

        // 选中的tab变化时刷新标题状态
        @Suppress("UNCHECKED_CAST")
        val noteSelectObserver = TabSelectObserver(item, h) as (Any?) -> Unit

        // noteSelectObserver is kept so the cleanup below can pass the same instance to
        // TabAttachAction.
        model.joinData.observe(lifecycleOwner, CallbackWrapper(15, noteSelectObserver))

        itemView.setOnClickListener(PoolMultiTabClickListener(this, item))

        h.unbindCallback = {
            TabAttachAction(this, noteSelectObserver, h)()
            h.itemView.setOnClickListener(null)
        }
    }
}
