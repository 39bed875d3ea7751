/*
 * Lists images as ProcessHandle items, diffing them through ItemDiffCallback. Each bind loads the
 * item's sample URI into the holder and wires its remove button with the position and item
 * captured at that bind.
 */
package com.beldalix.fleamarket.chat

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.ListAdapter
import com.beldalix.boost.multimedia.image.loadWithBuilder
import com.beldalix.boost.multimedia.scaffold.ProcessHandle
import com.beldalix.boost.multimedia.selector.ItemDiffCallback

class ImageAdapter(val model: ChatModel, act: AppCompatActivity) : ListAdapter<ProcessHandle, ImageViewHolder>(
    ItemDiffCallback(3)
) {
    override fun onBindViewHolder(holder: ImageViewHolder, position: Int) {
        val image = getItem(position)
        val uri = image.getSample()?.getUri()
        holder.imageView.loadWithBuilder(uri, imageAdapterImageViewHolderBind1(holder))
        // Position and image are fixed at bind time, so the listener keeps them until the row is
        // rebound.
        holder.removeButton.setOnClickListener(ImageRemoveClickListener(holder.imageAdapter, position, image))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ImageViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(2131558487, parent, false)
        return ImageViewHolder(this, view)
    }

    val imageList: List<ProcessHandle>
        get() {
            // Reads the model's resendState rather than the adapter's submitted list. The `!!`
            // throws if resendState currently holds null.
            return model.resendState.value!! as List<ProcessHandle>
        }
}
