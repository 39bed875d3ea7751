/*
 * Holds the views of one cell in the agent's image list, looked up by id from the inflated row, so
 * ImageAdapter can load the image and wire the remove button.
 */
package com.beldalix.fleamarket.agent

import android.util.DisplayMetrics
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.progressindicator.CircularProgressIndicator
import com.beldalix.fleamarket.R

class ImageViewHolder(
    val adapter: ImageAdapter, itemView: View
) : RecyclerView.ViewHolder(itemView) {
    /**
     * Converts 8 dp to pixels: densityDpi over the 160 default, so 480 dpi gives 24f.
     */
    val cornerRadius: Float = itemView.context.resources.displayMetrics.let {
        it.densityDpi * 8f / DisplayMetrics.DENSITY_DEFAULT
    }

    val imageView: ImageView = itemView.findViewById(R.id.shapeimageview)
    val removeButton: View = itemView.findViewById(R.id.remove_button)
    val overlay: View = itemView.findViewById(R.id.overlay)
    private val progressIndicator: CircularProgressIndicator =
        itemView.findViewById(R.id.progress)
    private val progressText: TextView = itemView.findViewById(R.id.progress_text)
    val badge: View = itemView.findViewById(R.id.badge)

    init {
        // Sets the progress ring to opaque white and starts each cell with the overlay hidden.
        progressIndicator.setIndicatorColor(0xFFFFFFFF.toInt())
        overlay.visibility = View.GONE
    }
}
