/*
 * Holds the views of one image item plus the job of its current asynchronous bind; ImageAdapter
 * cancels that job before each rebind, so a recycled holder stops the work started for its
 * previous item.
 */
package com.beldalix.fleamarket.common.web

import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView.ViewHolder
import com.google.android.material.progressindicator.CircularProgressIndicator
import com.beldalix.fleamarket.R
import kotlinx.coroutines.Job

/**
 * 图片条目
 */
class ImageViewHolder(val adapter: ImageAdapter, itemView: View) : ViewHolder(itemView) {
    val imageView: ImageView = itemView.findViewById(R.id.image_preview)
    val deleteButton: View = itemView.findViewById(R.id.delete_button)
    val shade: View = itemView.findViewById(R.id.coverall)
    val progressIndicator: CircularProgressIndicator = itemView.findViewById(R.id.progress)
    val statusText: TextView = itemView.findViewById(R.id.status_text)
    val errorView: View = itemView.findViewById(R.id.error)
    /**
     * Eight density-independent pixels in pixels: at 480 dpi, 8 × 480 / 160 = 24.
     */
    val cornerRadiusPx = 8 * (itemView.context.resources.displayMetrics.densityDpi.toFloat() / android.util.DisplayMetrics.DENSITY_DEFAULT)
    /**
     * Null until the adapter binds an item that has a sample.
     */
    var bindJob: Job? = null

    init {
        progressIndicator.setIndicatorColor(Color.WHITE)
        shade.visibility = View.GONE
    }

    companion object {
        const val VIEW_TYPE = 0
    }
}
