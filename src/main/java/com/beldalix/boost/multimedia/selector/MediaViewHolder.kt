/*
 * Holds the views of one gallery tile, looked up once from the inflated item layout, together with
 * a set of cleanup functions. MediaGalleryAdapter toggles these views for each row kind and, on
 * every bind, runs and clears the cleanups stored by the previous bind before adding new ones.
 */
package com.beldalix.boost.multimedia.selector

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.beldalix.boost.R
import com.beldalix.boost.widget.IGFImage
import com.beldalix.core.util.AtomicSet

class MediaViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val image: IGFImage = itemView.findViewById(R.id.image)
    val addMoreView: View = itemView.findViewById(R.id.multimedia_gallery_item_add_more_image)
    val titleText: TextView = itemView.findViewById(R.id.multimedia_gallery_item_title)
    val checkArea: View = itemView.findViewById(R.id.multimedia_gallery_item_check_area)
    val checkBox: View = itemView.findViewById(R.id.multimedia_gallery_item_checkbox)
    val selectionNumber: TextView = itemView.findViewById(R.id.multimedia_gallery_item_selection_number)
    val durationText: TextView = itemView.findViewById(R.id.multimedia_gallery_duration_text)
    val selectedOverlay: View = itemView.findViewById(R.id.multimedia_gallery_selected_overlay)
    val cameraView: View = itemView.findViewById(R.id.multimedia_gallery_item_camera)

    init {
        val cameraIcon: ImageView = itemView.findViewById(R.id.multimedia_gallery_item_camera_image)
    }

    val addMoreText: TextView = itemView.findViewById(R.id.multimedia_gallery_item_add_more_text)

    /**
     * Cleanups added while binding: observer cancel handles, image request disposal and the
     * add-more detach callback.
     */
    val disposables = AtomicSet<() -> Unit>()
}
