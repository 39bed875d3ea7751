package com.beldalix.fleamarket.common.preview

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.credentials.z_2
import androidx.recyclerview.widget.ListAdapter
import coil.ImageLoader
import com.beldalix.boost.multimedia.MediaInfo
import com.beldalix.boost.multimedia.MediaType
import com.beldalix.boost.multimedia.image.buildRequest
import com.beldalix.boost.multimedia.selector.ItemDiffCallback
import com.beldalix.core.util.AppLogger
import com.beldalix.core.util.EasyLayout
import com.beldalix.fleamarket.R

/**
 * 多媒体数据适配器，加载多媒体数据
 *
 */
class PreviewAdapter(private val context: AppCompatActivity, val imageLoader: ImageLoader, val model: PreviewViewModel) :
  ListAdapter<MediaInfo, PreviewViewHolder>(ItemDiffCallback(4)) {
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
            // The overlay bottom margin changes only when insets were cached; otherwise it keeps
            // its previous value.
            EasyLayout.cachedInsets?.let {
                val params = holder.overlayView.layoutParams as? FrameLayout.LayoutParams
                params?.bottomMargin = it.bottom + EasyLayout.dpToPx(this@PreviewAdapter.context, 48f).toInt()
            }
            setOnClickListener {
                model.showTopBottomBar()
            }
        }
        // The click captures this bind's item, so each rebind replaces the target.
        holder.badgeView.setOnClickListener {
            model.attachSelectedEffect(mediaInfo)
        }

        // Other media types start no load during this bind.
        if (mediaInfo.type == MediaType.IMAGE) {
            val uri = z_2.l(mediaInfo)
            // Uri.queryParameterNames throws on non-hierarchical URIs, so a failure counts as a
            // non-OSS image.
            val isOss = runCatching {
                uri.queryParameterNames.contains("x-oss-process")
            }.getOrDefault(false)
            if (isOss) {
                // Load the scaled OSS image first; the listener then loads the origin without query
                val cleanedUri = uri.buildUpon().clearQuery().build()
                 AppLogger.log(logTag, false) { "Loading OSS image with scale options → $uri" }
                holder.photoView.buildRequest(uri, imageLoader = imageLoader) {
                    listener(ThumbnailLoadListener(holder, this@PreviewAdapter, cleanedUri))
                }
                // Returning here keeps the plain load below from starting a second request on the
                // same view.
                return
            }
             AppLogger.log(logTag, false) { "onBindViewHolder → $uri" }
            holder.photoView.buildRequest(uri, imageLoader = imageLoader) {
                listener(onSuccess = { _, _ -> holder.showText("Origin") })
            }
        }
    }
}
