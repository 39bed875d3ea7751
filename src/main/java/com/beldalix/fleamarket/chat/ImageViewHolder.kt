/*
 * Looks up and caches the child views of one image item when the holder is created. It also gives
 * the item its starting look: it converts a 16dp corner radius to pixels, sets the progress
 * indicator colour, and hides the placeholder.
 */
package com.beldalix.fleamarket.chat

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.progressindicator.CircularProgressIndicator

class ImageViewHolder(val imageAdapter: ImageAdapter, itemView: View) : RecyclerView.ViewHolder(
    itemView
) {
    val cornerRadius: Float
    val imageView: ImageView
    val removeButton: View
    val placeholder: View
    val overlay: View

    init {
        val context = itemView.context
        val resources = context.resources
        val displayMetrics = resources.displayMetrics
        // densityDpi / 160 gives the dp-to-pixel scale. At 480 dpi this is 3 × 16 = 48 pixels, and
        // at 160 dpi it is 16.
        this.cornerRadius =
            (displayMetrics.densityDpi.toFloat() / 160) * 16f
        this.imageView = itemView.findViewById<ImageView>(R.id.imageView)
        this.removeButton = itemView.findViewById<View>(R.id.removeButton)
        this.placeholder = itemView.findViewById<View>(R.id.placeholder)
        val progress = itemView.findViewById<CircularProgressIndicator>(R.id.progressBar)
        val text = itemView.findViewById<TextView>(R.id.statusText)
        this.overlay = itemView.findViewById<View>(R.id.overlay)
        progress.setIndicatorColor(-1)
        // The placeholder starts hidden; nothing in this class shows it again.
        placeholder.visibility = View.GONE
    }

    companion object {
        const val DEFAULT_ZERO = 0
    }
}
