/*
 * Holds the views of one preview page, each looked up by id once when the holder is created, and
 * shows a caption only in debuggable builds.
 */
package com.beldalix.fleamarket.common.preview

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.beldalix.boost.appEnv
import com.beldalix.boost.widget.IGFText
import com.beldalix.photo.PhotoView

class PreviewViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val photoView = itemView.findViewById<PhotoView>(R.id.previewView)
    val overlayView = itemView.findViewById<View>(R.id.previewOverlay)
    val badgeView = itemView.findViewById<View>(R.id.previewBadge)
    val caption = itemView.findViewById<IGFText>(R.id.previewCaption)

    /**
     * Shows the text only when the app environment is debuggable; otherwise the caption is hidden
     * and the text is dropped.
     */
    fun showText(text: String) {
        if (itemView.context.appEnv.isDebuggable) {
            caption.visibility = View.VISIBLE
            caption.text = text
        } else {
            caption.visibility = View.GONE
        }
    }
}
