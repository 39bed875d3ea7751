/*
 * Binds MediaInfo items to preview pages. Each bind clears the recycled image, then for images
 * loads either an OSS-scaled URI, whose ThumbnailLoadListener then loads the query-free origin, or
 * the plain URI directly. Tapping the photo toggles the overlay. The badge, shown only when
 * model.imageSaveNeed is set, starts a separate load whose drawable goes to
 * DrawableSuccessCallback for saving. DiffUtil matches items by id and compares contents by URI
 * string.
 */
package com.beldalix.fleamarket.common.preview

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.ListAdapter
import coil.ImageLoader
import com.beldalix.boost.multimedia.MediaInfo
import com.beldalix.boost.multimedia.MediaType
import coil.load
import coil.request.ImageRequest
import androidx.recyclerview.widget.DiffUtil
import com.beldalix.core.util.AppLogger
import com.beldalix.core.util.EasyLayout
import com.beldalix.fleamarket.R

/**
 * 多媒体数据适配器，加载多媒体数据
 *
 */
class PreviewAdapter(val context: AppCompatActivity, val imageLoader: ImageLoader, val model: PreviewViewModel) :
  ListAdapter<MediaInfo, PreviewViewHolder>(object : DiffUtil.ItemCallback<MediaInfo>() {
    override fun areItemsTheSame(oldItem: MediaInfo, newItem: MediaInfo) = oldItem.id == newItem.id
    /**
     * Compares URI strings, so two null URIs count as equal contents, and a new URI under the same
     * id rebinds that page in place.
     */
    override fun areContentsTheSame(oldItem: MediaInfo, newItem: MediaInfo) = oldItem.uri?.toString() == newItem.uri?.toString()
  }) {
    val logTag = "PreviewAdapter"
    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): PreviewViewHolder {
        val inflater = LayoutInflater.from(context)
        val view = inflater.inflate(R.layout.adapter_preview_item, parent, false)
        return PreviewViewHolder(view)
    }

    override fun onBindViewHolder(
        holder: PreviewViewHolder,
        position: Int
    ) {
        val mediaInfo = getItem(position)
        holder.photoView.apply {
            // The margin is set only once insets are cached: the bottom inset plus
            // EasyLayout.dpToPx of 48, so the overlay sits clear of the system bar.
            EasyLayout.cachedInsets?.let {
                val params = holder.overlayView.layoutParams as? FrameLayout.LayoutParams
                params?.bottomMargin = it.bottom + EasyLayout.dpToPx(this@PreviewAdapter.context, 48f).toInt()
            }
            // The click listener is set again on every bind, so it always toggles the overlay of
            // the holder now bound.
            setOnClickListener {
                holder.overlayView.visibility = if (holder.overlayView.visibility == View.VISIBLE) View.GONE else View.VISIBLE
            }
        }
        holder.badgeView.visibility = if (model.imageSaveNeed) View.VISIBLE else View.GONE
        holder.badgeView.setOnClickListener {
            // Each tap enqueues a new request with a custom Target, so the result goes only to
            // DrawableSuccessCallback, never into photoView.
            imageLoader.enqueue(ImageRequest.Builder(context).data(mediaInfo.uri).target(DrawableSuccessCallback(this)).build())
        }

        // Clear the recycled view's previous image and request; other media types load nothing new.
        holder.photoView.load(null, imageLoader)
        if (mediaInfo.type == MediaType.IMAGE) {
            // An image item without a URI returns here, leaving the view cleared.
            val uri = mediaInfo.uri ?: return
            // Uri.getQueryParameterNames throws for opaque URIs, so such URIs fall back to false
            // and load directly.
            val isOss = runCatching {
                uri.queryParameterNames.contains("x-oss-process")
            }.getOrDefault(false)
            if (isOss) {
                // Load the scaled OSS image first; the listener then loads the origin without query
                val cleanedUri = uri.buildUpon().clearQuery().build()
                 AppLogger.log(logTag, false) { "Loading OSS image with scale options → $uri" }
                holder.photoView.load(uri, imageLoader) {
                    listener(ThumbnailLoadListener(holder, this@PreviewAdapter, cleanedUri))
                }
                // Returns so the direct load below does not also start on the same view.
                return
            }
             AppLogger.log(logTag, false) { "onBindViewHolder → $uri" }
            // A non-OSS image loads once, and the label is set to "Origin" only on success.
            holder.photoView.load(uri, imageLoader) {
                listener(onSuccess = { _, _ -> holder.showText("Origin") })
            }
        }
    }
}
