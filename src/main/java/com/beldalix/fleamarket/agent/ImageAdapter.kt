package com.beldalix.fleamarket.agent

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.beldalix.boost.multimedia.image.loadWithBuilder
import com.beldalix.boost.multimedia.scaffold.ProcessHandle
import com.beldalix.boost.multimedia.selector.ItemDiffCallback
import com.beldalix.fleamarket.R

class ImageAdapter(
    act: AppCompatActivity, val model: MediaAnalysisModel
) : ListAdapter<ProcessHandle, RecyclerView.ViewHolder>(ItemDiffCallback(1)) {

    /**
     * Returns the model's own list, so removing from items changes selectedLiveData's value; !!
     * throws if that value is null.
     */
    val items: MutableList<ProcessHandle>
        get() = model.selectedLiveData.value!!

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val itemView =
            LayoutInflater.from(parent.context).inflate(R.layout.item_center_image, parent, false)
        return ImageViewHolder(this, itemView)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        holder as ImageViewHolder
        // getItem reads the list last submitted to ListAdapter, not items.
        val item = getItem(position)
        val sample = item.sample
        val rawUri = sample?.uri
        val bind = ImageViewHolderBind(holder)
        loadWithBuilder(holder.imageView, rawUri, bind)
        // The listener captures the item itself, and kind 0 selects the agent-adapter branch in
        // RemoveClickListener.
        holder.removeButton.setOnClickListener(RemoveClickListener(holder.adapter, position, item, 0))
    }
}
