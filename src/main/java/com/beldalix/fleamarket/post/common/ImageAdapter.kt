package com.beldalix.fleamarket.post.common

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.isVisible
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.beldalix.boost.multimedia.image.loadWithBuilder
import com.beldalix.boost.multimedia.sample.FileSample
import com.beldalix.boost.multimedia.scaffold.ProcessHandle
import com.beldalix.boost.multimedia.selector.ItemDiffCallback
import com.beldalix.fleamarket.R
import com.beldalix.fleamarket.post.AIModel
import com.beldalix.fleamarket.post.PostObserver
import com.beldalix.fleamarket.post.SessionStartEvent
import app.util.hasFakePrefix

class ImageAdapter(
    @JvmField val activity: AppCompatActivity,
    @JvmField val lifecycleOwner: LifecycleOwner,
    @JvmField val model: GalleryModel,
    @JvmField val recyclerView: RecyclerView
) : ListAdapter<ProcessHandle, ImageViewHolder>(ItemDiffCallback(16)) {

    override fun onBindViewHolder(holder: ImageViewHolder, position: Int) {
        val entry = getItem(position)

        // A recycled holder may still be animating or running a job for its old item. Stop and
        // cancel both before rebinding.
        holder.animationView.stopAnimation()
        holder.pendingJobs.forEach { it.invoke() }
        holder.pendingJobs.clear()

        val adapter = holder.adapter
        // A placeholder entry only shows the add button. The early return skips image loading,
        // observers and jobs.
        if (hasFakePrefix(entry)) {
            holder.addButton.isVisible = true
            holder.addButton.setOnClickListener(ItemClickListener(2, adapter, holder))
            return
        }

        holder.addButton.isVisible = false
        // Every entry that is not a placeholder must carry a sample, or this throws.
        val sample = entry.getSample()!!

        val target = sample.format ?: sample.loadSource()

        holder.imageView.loadWithBuilder(target) {
            holder.animationView.snapshotImageView = it
        }

        holder.animationView.setOnAnimationStart { holder.imageView.isVisible = false }
        holder.animationView.setOnAnimationEnd { holder.imageView.isVisible = true }
        holder.animationView.setOnAnimationCancel { holder.imageView.isVisible = true }

        // Binding before the model has a hub throws, so the hub must be attached before the list
        // is submitted.
        val hub = adapter.model.getHub() ?: throw Exception("model not attached yet!")
        hub.watch(PostObserver::class.java, { null }) { ai: PostObserver ->
            holder.animationView.isVisible = (ai as AIModel).state.value is SessionStartEvent
        }

        holder.selectView.setOnClickListener(ImageClickListener(adapter, entry, 1))

        // The loading view stays visible while the sample has no format yet.
        val job = adapter.model.launchJob {
            holder.loadingView.isVisible = sample.format == null
        }

        // Registered here so the next bind of this holder cancels the job.
        holder.pendingJobs.add { job.cancel() }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): ImageViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_publish_photo, parent, false)
        return ImageViewHolder(adapter = this, itemView = view)
    }

    /**
     * Below 9 images, existing placeholders are stripped and one fresh placeholder is appended
     * last. At 9 or more, no placeholder is appended.
     */
    fun setImages(images: List<ProcessHandle>) {
        val updatedList = images.toMutableList()
        if (images.size < 9) {
            val validImages = images.filterNot { hasFakePrefix(it) }
            updatedList.clear()
            updatedList.addAll(validImages)
            updatedList.add(createPlaceholder())
            submitList(updatedList)
        } else {
            val filtered = images.filterNot { it.id == createPlaceholder().id }
            updatedList.clear()
            updatedList.addAll(filtered)
            submitList(updatedList)
        }
    }

    companion object {
        @JvmStatic
        fun createPlaceholder(): ProcessHandle {
            // The id comes from the current time, so two calls in the same millisecond give equal
            // ids.
            val id = "fake-${System.currentTimeMillis()}"
            return ProcessHandle(id, FileSample(System.currentTimeMillis().toString()))
        }
    }
}
