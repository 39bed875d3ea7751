package com.beldalix.fleamarket.main.pool.modal

import android.view.View
import android.widget.FrameLayout
import android.widget.Toast
import com.beldalix.boost.widget.showToast
import com.beldalix.core.util.EasyLayout
import com.beldalix.core.util.MarginDecoration
import com.beldalix.core.util.MarginItemDecoration
import com.beldalix.fleamarket.R
import com.beldalix.fleamarket.main.pool.view.HorizontalImageGalleryView

class AnnouncementListItemViewHolder(
    itemView: View,
    val announcementModel: AnnouncementModel
) : BaseAnnouncementViewHolder(itemView) {
    /**
     * Each view is resolved on first access and then reused for the life of this holder.
     */
    val userAvatar by lazy { itemView.userAvatarOf }
    val userNick by lazy { itemView.userNickOf }
    val publishTime by lazy { itemView.publishTimeOf }
    val textContent by lazy { itemView.textContentOf }
    val imageGallery: HorizontalImageGalleryView by lazy { itemView.imageGalleryOf }
    val textAndImageDivider by lazy { itemView.textAndImageDividerOf }
    val subjectOperation: FrameLayout by lazy { itemView.subjectOperationOf }
    val announcementDivider by lazy { itemView.announcementDividerOf }

    init {
        // This runs once per holder, so the decoration is never stacked on rebind. It also forces
        // the imageGallery lookup during construction. Spacing is 4dp on three sides and 60dp at
        // the bottom, truncated to whole pixels; at density 2.75, 4dp becomes 11px.
        imageGallery.container.addItemDecoration(
            MarginDecoration(
                orientation = MarginItemDecoration.Orientation.HORIZONTAL,
                start = EasyLayout.dpToPx(itemView.context, 4f).toInt(),
                end = EasyLayout.dpToPx(itemView.context, 4f).toInt(),
                top = EasyLayout.dpToPx(itemView.context, 4f).toInt(),
                bottom = EasyLayout.dpToPx(itemView.context, 60f).toInt(),
            )
        )
    }

    companion object {
        const val DEFAULT_FLAG = 0
        fun AnnouncementListItemViewHolder.showToast(msg: String) {
            // Walk up to the ancestor that carries the content view id
            var parentCandidate = itemView.parent
            // Stops at the first ancestor whose id is contentView, or ends at null if no ancestor
            // has it.
            while (parentCandidate != null) {
                val vg = parentCandidate as View
                if (vg.id == R.id.contentView) {
                    break
                }
                parentCandidate = vg.parent
            }
            // If no ancestor matched, or the match is not a FrameLayout, a plain system Toast is
            // used instead.
            val getContentView = parentCandidate as? FrameLayout
            if (getContentView != null) {
                itemView.context.showToast(
                    msg = msg,
                    iconId = R.drawable.igf_widget_shape_rect_dialog_circle_1f0f0,
                    parent = getContentView,
                    callback = { }
                )

                itemView.context.showToast(
                    msg = msg,
                    iconId = R.drawable.igf_widget_shape_rect_dialog_circle_1f0f0,
                    callback = { }
                )
            } else {
                Toast.makeText(itemView.context, msg, Toast.LENGTH_SHORT).show()
            }
        }
    }
}
