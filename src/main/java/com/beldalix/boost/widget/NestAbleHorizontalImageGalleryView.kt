package com.beldalix.boost.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import coil.dispose

/**
 * A horizontal list of images (a feed item's pictures) that can sit in a vertical list; the first
 * item may be a "head-" placeholder as wide as [headLeftMargin].
 */
class NestAbleHorizontalImageGalleryView @JvmOverloads constructor(
    ctx: Context,
    attrs: AttributeSet? = null
) : FrameLayout(ctx, attrs) {

    enum class DisplayMode { SQUARE, ASPECT_RATIO, ORIGINAL_ASPECT_RATIO }

    class ItemImage {
        var absolutePictUrl: String? = null
        var widthSize: Int? = null
        var heightSize: Int? = null
    }

    /** The preset ratios (width / height) an image of ORIGINAL_ASPECT_RATIO snaps to. */
    val aspectRatios: Map<String, Number> = mapOf("1:1" to 1f, "3:4" to 0.75f, "4:3" to 4f / 3f)

    val headLeftMargin = MutableLiveData<Float?>()

    private var imageClickListener: ((View, ItemImage) -> Unit)? = null

    val onImageClickListener get() = imageClickListener

    val recyclerView = RecyclerView(ctx).apply {
        layoutManager = LinearLayoutManager(ctx, LinearLayoutManager.HORIZONTAL, false)
    }

    val imageAdapter = ImageGalleryAdapter(this)

    init {
        recyclerView.adapter = imageAdapter
        addView(recyclerView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
    }

    fun setHeadLeftMargin(px: Int) {
        headLeftMargin.value = px.toFloat()
    }

    fun setOnImageClickListener(listener: (View, ItemImage) -> Unit) {
        imageClickListener = listener
    }

    /** Cancels the image loads of the cards on screen (the holder is about to be rebound). */
    fun disposeImageLoad() {
        for (i in 0 until recyclerView.childCount) {
            (recyclerView.getChildViewHolder(recyclerView.getChildAt(i)) as? ImageHolder)?.card?.image?.dispose()
        }
    }
}
