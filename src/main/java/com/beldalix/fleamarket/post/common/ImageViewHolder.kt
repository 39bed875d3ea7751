/*
 * Holds the views of one photo tile, found once per inflated item, plus the cancel actions that
 * ImageAdapter stores at bind and runs at the next bind.
 */
package com.beldalix.fleamarket.post.common

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.progressindicator.CircularProgressIndicator
import com.beldalix.boost.widget.IGFPagView
import com.beldalix.fleamarket.R

class ImageViewHolder(
    @JvmField val adapter: ImageAdapter,
    itemView: View
) : RecyclerView.ViewHolder(itemView) {

    @JvmField val radiusPx: Float

    @JvmField val imageView: ImageView = itemView.findViewById(R.id.iv_image)
    @JvmField val selectView: View = itemView.findViewById(R.id.iv_select)
    @JvmField val loadingView: View = itemView.findViewById(R.id.loading_view)

    @JvmField val slide: CircularProgressIndicator = itemView.findViewById(R.id.slide)
    @JvmField val label: TextView = itemView.findViewById(R.id.label)
    @JvmField val overlay: View = itemView.findViewById(R.id.overlay)

    @JvmField val animationView: IGFPagView = itemView.findViewById(R.id.animationView)
    @JvmField val addButton: View = itemView.findViewById(R.id.add_button)

    /**
     * LinkedHashSet runs the stored actions in the order they were added.
     */
    @JvmField val pendingJobs: MutableSet<() -> Unit> = LinkedHashSet()

    init {
        // 8dp converted to pixels
        val factor = (itemView.context.resources.displayMetrics.densityDpi.toFloat() / 160f) * 8f
        radiusPx = factor
        slide.setIndicatorColor(-1)
        // The loading view starts visible; a bind hides it once the sample has a format.
        loadingView.isVisible = true
    }
}
