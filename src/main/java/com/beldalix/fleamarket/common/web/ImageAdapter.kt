package com.beldalix.fleamarket.common.web

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView.ViewHolder
import com.beldalix.boost.multimedia.image.loadWithBuilder
import com.beldalix.boost.multimedia.scaffold.ProcessHandle
import androidx.recyclerview.widget.DiffUtil
import com.beldalix.fleamarket.R

/**
 * 图片适配器
 */
class ImageAdapter(
    val act: AppCompatActivity,
    val model: WebInputModel
) : ListAdapter<ProcessHandle, ViewHolder>(
    // The input's own rule, written inline as the media gallery and the preview write theirs
    // (the shared ItemDiffCallback names other parts' list types).
    object : DiffUtil.ItemCallback<ProcessHandle>() {
        override fun areItemsTheSame(oldItem: ProcessHandle, newItem: ProcessHandle) = oldItem.id == newItem.id
        override fun areContentsTheSame(oldItem: ProcessHandle, newItem: ProcessHandle) = oldItem == newItem
    }
) {

    // Made public so ReorderCallback can read items by adapter position.
    public override fun getItem(position: Int): ProcessHandle = super.getItem(position)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_publish_image, parent, false)
        return ImageViewHolder(this, view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder as ImageViewHolder
        val handle = getItem(position)

        // Cancels the previous bind's job so a recycled holder never gets an earlier item's
        // result.
        holder.bindJob?.cancel()

        // Items without a sample get no image, delete listener or job; format is used when set,
        // else the local uri.
        handle.itemSample?.apply {
            holder.imageView.loadWithBuilder(format ?: uri, SmallImageRequestConfigurer(holder))

            // 构造删除回调
            holder.deleteButton.setOnClickListener(ActionClickListener(holder.adapter, handle, 1))

            // 异步加载
            holder.bindJob = holder.adapter.model.runInScope {
                bindSampleFlow(handle, holder.adapter, holder, this@apply)
            }
        } ?: run {
            holder.imageView.setImageDrawable(null)
            holder.deleteButton.setOnClickListener(null)
        }
    }
}
