package com.beldalix.fleamarket.main.pool.view

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.beldalix.fleamarket.dto.ItemImage

/**
 * The image cards of the pool gallery (mode 1 of the holder main/msg/ImageGalleryAdapter, split off
 * beside the gallery): host holds the layout config and target the gallery view.
 */
internal class ImageCardAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private val items: List<Any?>
    private val host: Any?
    private val target: Any?

    constructor(view: HorizontalImageGalleryView, images: List<Any?>, config: GalleryLayoutParams) {
        items = images
        host = config
        target = view
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, pos: Int) {
        (holder as ImageCardHolder).bind(
                items[pos] as ItemImage,
                host as GalleryLayoutParams,
                ImagePreview(items, pos)
            )
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return ImageCardHolder(target as HorizontalImageGalleryView, parent.context)
    }
}
