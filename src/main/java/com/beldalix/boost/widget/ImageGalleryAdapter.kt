/*
 * Binds a horizontal gallery's items into card views for a ListAdapter whose diffing comes from
 * ImageDiffCallback. Items whose URL contains "head-" become invisible spacers whose width comes
 * from the gallery's headLeftMargin. Every other item gets a fixed dp height and a width set by
 * the configured display mode. It then loads its image at that pixel size and forwards clicks to
 * the gallery's listener. config must be assigned before the first bind.
 */
package com.beldalix.boost.widget

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.beldalix.core.util.EasyLayout
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.beldalix.boost.multimedia.image.load
import kotlin.math.abs

/**
 * 水平画廊适配器
 *
 * 基于 DiffUtil.ItemCallback
 */
class ImageGalleryAdapter(
    val gallery: NestAbleHorizontalImageGalleryView
) : ListAdapter<NestAbleHorizontalImageGalleryView.ItemImage, RecyclerView.ViewHolder>(
    ImageDiffCallback()
) {
    /**
     * Must be set by the owner before binding starts; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var config: GalleryItemConfig

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return ImageHolder(gallery, parent.context)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        holder as ImageHolder
        val item = getItem(position)
        val imageBatch = ImageBatch(currentList, position)

        when {
            // 是否是头像图片
            item.absolutePictUrl?.contains("head-") == true -> {
                // The spacer keeps the row height but takes headLeftMargin as its width, or 0 when
                // unset; INVISIBLE still reserves that space in layout.
                val height = EasyLayout.dpToPx(holder.context, config.height.toFloat()).toInt()
                val headWidth = holder.gallery.headLeftMargin.value?.toInt() ?: 0
                holder.card.layoutParams = ViewGroup.LayoutParams(headWidth, height)
                holder.card.visibility = View.INVISIBLE
            }

            else -> {
                val height = EasyLayout.dpToPx(holder.context, config.height.toFloat()).toInt()
                val ratio = when (config.displayMode) {
                    NestAbleHorizontalImageGalleryView.DisplayMode.SQUARE -> 1f
                    NestAbleHorizontalImageGalleryView.DisplayMode.ASPECT_RATIO -> config.ratio
                    NestAbleHorizontalImageGalleryView.DisplayMode.ORIGINAL_ASPECT_RATIO -> {
                        val w = item.widthSize
                        val h = item.heightSize
                        // A missing or non-positive dimension falls back to a square ratio, so a
                        // width of 0 gives 1.0.
                        val originalRatio = if (w != null && h != null && w > 0 && h > 0) {
                            w.toFloat() / h.toFloat()
                        } else {
                            1.0f
                        }
                        // 取最接近原始比例的预设比例
                        val defaultRatio = holder.gallery.aspectRatios.getValue("1:1").toFloat()
                        val ratios = holder.gallery.aspectRatios.values
                        // For example, a 1200x900 image gives 1.33, and the preset value closest
                        // to 1.33 is used.
                        ratios.minByOrNull { abs(originalRatio - it.toFloat()) }?.toFloat()
                            ?: defaultRatio
                    }
                }

                // Width follows height, so a 120 px height at ratio 1.5 gives 180 px, truncated
                // toward zero.
                val width = (height * ratio).toInt()
                holder.card.image.scaleType = ImageView.ScaleType.CENTER_CROP
                holder.card.layoutParams = ViewGroup.LayoutParams(width, height)

                // The load is requested at the card's exact pixel size.
                holder.card.image.load(item.absolutePictUrl, config.imageLoader) { size(width, height) }

                // The listener is read at click time, so setting it after binding still works; a
                // null listener makes the click do nothing.
                holder.card.setOnClickListener { v -> holder.gallery.onImageClickListener?.invoke(v, item) }
                holder.card.visibility = View.VISIBLE
            }
        }
    }
}
