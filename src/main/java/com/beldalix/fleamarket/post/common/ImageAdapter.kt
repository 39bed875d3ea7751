/*
 * Shows a post's photos in a RecyclerView, with an add tile appended by setImages while fewer than
 * nine items are passed in. ListAdapter diffs the submitted list. Each bind draws either the add
 * tile or a photo with its AI animation and loading view. Cancel actions are kept on the holder,
 * so a reused holder drops the last entry's work.
 */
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
import android.content.Context
import android.view.inputmethod.InputMethodManager
import androidx.recyclerview.widget.DiffUtil
import com.beldalix.boost.base.trackClick
import com.beldalix.boost.multimedia.sample.ImageSample
import com.beldalix.fleamarket.R
import com.beldalix.fleamarket.post.AIModel
import com.beldalix.fleamarket.post.PostObserver
import com.beldalix.fleamarket.post.AiRequestingState
import app.util.hasFakePrefix

class ImageAdapter(
    @JvmField val activity: AppCompatActivity,
    @JvmField val lifecycleOwner: LifecycleOwner,
    @JvmField val model: GalleryModel,
    @JvmField val recyclerView: RecyclerView
) : ListAdapter<ProcessHandle, ImageViewHolder>(object : DiffUtil.ItemCallback<ProcessHandle>() {
    /**
     * Entries keep their identity across lists only through equal ids.
     */
    override fun areItemsTheSame(oldItem: ProcessHandle, newItem: ProcessHandle) = oldItem.id == newItem.id
    // A photo is redrawn once its upload gives it a format (its URL).
    override fun areContentsTheSame(oldItem: ProcessHandle, newItem: ProcessHandle) =
        (oldItem.sample as? ImageSample)?.format == (newItem.sample as? ImageSample)?.format
}) {

    override fun onBindViewHolder(holder: ImageViewHolder, position: Int) {
        val entry = getItem(position)

        // Holders are reused, so the previous entry's animation and UI job are stopped before
        // anything new is set; without this an old job could still toggle this row's loading view.
        holder.animationView.stopAnimation()
        holder.pendingJobs.forEach { it.invoke() }
        holder.pendingJobs.clear()

        val adapter = holder.adapter
        // Entries that hasFakePrefix reports are drawn as the add tile, and the method returns
        // before any photo setup.
        if (hasFakePrefix(entry)) {
            holder.addButton.isVisible = true
            holder.addButton.setOnClickListener {
                // The click is tracked before the picker opens.
                recyclerView.trackClick("photoComp") { it["sessionId"] = model.sessionId }
                model.detachCallback?.invoke()
                // Hiding the keyboard may fail; the picker that has opened still stands.
                runCatching {
                    (activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
                        .hideSoftInputFromWindow(recyclerView.windowToken, 0)
                }
            }
            return
        }

        holder.addButton.isVisible = false
        val sample = entry.sample as ImageSample

        // Until the upload gives a format, the local uri is shown; a just-picked photo loads from
        // its uri and reloads from its format once the diff sees the format change.
        val target = sample.format ?: sample.uri

        holder.imageView.loadWithBuilder(target) {}

        // The photo is hidden while the animation plays and shown again whether the animation ends
        // or is cancelled.
        holder.animationView.onAnimationStart = { holder.imageView.isVisible = false }
        holder.animationView.onAnimationEnd = { holder.imageView.isVisible = true }
        holder.animationView.onAnimationCancel = { holder.imageView.isVisible = true }

        // holder.adapter is this adapter, set in onCreateViewHolder, so binding throws while its
        // model has no hub.
        val hub = adapter.model.hub ?: throw Exception("model not attached yet!")
        hub.watch(PostObserver::class.java, { true }) { ai: PostObserver ->
            holder.animationView.isVisible = (ai as AIModel).state.value is AiRequestingState
            null
        }

        holder.selectView.setOnClickListener(ImageClickListener(adapter, entry, 1))

        val job = adapter.model.runOnUI {
            holder.loadingView.isVisible = sample.format == null
        }

        // The cancel for this job is stored on the holder so the next bind stops it.
        holder.pendingJobs.add { job.cancel() }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): ImageViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_publish_photo, parent, false)
        return ImageViewHolder(adapter = this, itemView = view)
    }

    fun setImages(images: List<ProcessHandle>) {
        val updatedList = images.toMutableList()
        // images.size counts the input before placeholder entries are filtered out; for example,
        // three photos give four items with the add tile, and nine give nine with none.
        if (images.size < 9) {
            val validImages = images.filterNot { hasFakePrefix(it) }
            updatedList.clear()
            updatedList.addAll(validImages)
            updatedList.add(createPlaceholder())
            submitList(updatedList)
        } else {
            val filtered = images.filterNot { hasFakePrefix(it) }
            updatedList.clear()
            updatedList.addAll(filtered)
            submitList(updatedList)
        }
    }

    companion object {
        @JvmStatic
        fun createPlaceholder(): ProcessHandle {
            val id = "fake-${System.currentTimeMillis()}"
            return ProcessHandle(id, FileSample(System.currentTimeMillis().toString()))
        }
    }
}
