package com.beldalix.fleamarket.agent

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.beldalix.boost.multimedia.image.loadWithBuilder
import com.beldalix.boost.multimedia.scaffold.ProcessHandle
import androidx.recyclerview.widget.DiffUtil
import com.beldalix.fleamarket.R

class ImageAdapter(
    act: AppCompatActivity, val model: AgentWebViewModel
) : ListAdapter<ProcessHandle, RecyclerView.ViewHolder>(
    // The shared ItemDiffCallback's rule 1 (the same handle id), written inline as the web input
    // writes its own (the shared class names other parts' list types).
    object : DiffUtil.ItemCallback<ProcessHandle>() {
        override fun areItemsTheSame(oldItem: ProcessHandle, newItem: ProcessHandle) = oldItem.id == newItem.id
        override fun areContentsTheSame(oldItem: ProcessHandle, newItem: ProcessHandle) = oldItem.id == newItem.id
    }
) {

    /**
     * Returns the model's own list, so removing from items changes selectedLiveData's value; !!
     * throws if that value is null. The gallery submits this same list, so a removal or move here
     * is what the adapter shows.
     */
    val items: MutableList<ProcessHandle>
        get() = model.selectedLiveData.value!! as MutableList<ProcessHandle>

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val itemView =
            LayoutInflater.from(parent.context).inflate(R.layout.item_center_image, parent, false)
        return ImageViewHolder(this, itemView)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        holder as ImageViewHolder
        // getItem reads the list last submitted to ListAdapter, not items.
        val item = getItem(position)
        val sample = item.itemSample
        val rawUri = sample?.uri
        val bind = RoundedCornersRequest(holder)
        holder.imageView.loadWithBuilder(rawUri, bind)
        // The listener captures the item itself, and kind 0 selects the agent-adapter branch in
        // RemoveClickListener.
        holder.removeButton.setOnClickListener(RemoveClickListener(holder.adapter, position, item, 0))
    }
}
