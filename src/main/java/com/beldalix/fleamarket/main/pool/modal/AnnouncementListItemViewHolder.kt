package com.beldalix.fleamarket.main.pool.modal

import android.view.View
import android.widget.FrameLayout
import android.widget.Toast
import com.beldalix.boost.widget.ToastShower
import com.beldalix.boost.widget.IGFText
import com.beldalix.core.util.EasyLayout
import com.beldalix.core.util.MarginItemDecoration
import com.beldalix.fleamarket.R
import com.beldalix.boost.widget.GalleryItemConfig
import com.beldalix.boost.widget.NestAbleHorizontalImageGalleryView

class AnnouncementListItemViewHolder(
    itemView: View,
    val announcementModel: AnnouncementModel
) : BaseAnnouncementViewHolder(itemView) {
    /**
     * Each view is resolved on first access and then reused for the life of this holder (the
     * adapter reads the Lazy values of the first six).
     */
    val userAvatar = lazy(UserAvatarLookup(itemView))
    val userNick = lazy(UserNickLookup(itemView))
    val publishTime = lazy { itemView.findViewById<IGFText>(R.id.fleamarketAnnouncementListPublishTimeText) }
    val textContent = lazy(TextContentLookup(itemView))
    val imageGallery: NestAbleHorizontalImageGalleryView by lazy { itemView.findViewById(R.id.fleamarketAnnouncementListHorizontalImageGalleryView) }
    val textAndImageDivider = lazy(TextAndImageDividerLookup(itemView))
    val subjectOperation: FrameLayout by lazy { itemView.findViewById(R.id.fleamarketAnnouncementListItemOperationLayout) }
    val announcementDivider = lazy(AnnouncementDividerLookup(itemView))

    init {
        // This runs once per holder, so the decoration is never stacked on rebind. It also forces
        // the imageGallery lookup during construction. Spacing is 4dp on three sides and 60dp at
        // the bottom, truncated to whole pixels; at density 2.75, 4dp becomes 11px.
        imageGallery.recyclerView.addItemDecoration(
            MarginItemDecoration(
                orientation = MarginItemDecoration.Orientation.HORIZONTAL,
                leftMargin = EasyLayout.dpToPx(itemView.context, 4f).toInt(),
                rightMargin = EasyLayout.dpToPx(itemView.context, 4f).toInt(),
                topMargin = EasyLayout.dpToPx(itemView.context, 4f).toInt(),
                bottomMargin = EasyLayout.dpToPx(itemView.context, 60f).toInt(),
            )
        )
        // The adapter reads its config on every bind; the rows' photos as home's feed shows them.
        imageGallery.imageAdapter.config = GalleryItemConfig().apply {
            displayMode = NestAbleHorizontalImageGalleryView.DisplayMode.ORIGINAL_ASPECT_RATIO
            ratio = 1.0f
            height = 168
        }
    }

    companion object {
        const val DEFAULT_FLAG = 0
        fun AnnouncementListItemViewHolder.showToast(msg: String) {
            // Walk up to the ancestor that carries the content view id
            var parentCandidate = itemView.parent
            // Stops at the first ancestor whose id is contentView, or at the window's root (whose
            // parent is no View) if no ancestor has it.
            while (parentCandidate != null) {
                val vg = parentCandidate as? View ?: break
                if (vg.id == R.id.contentView) {
                    break
                }
                parentCandidate = vg.parent
            }
            // If no ancestor matched, or the match is not a FrameLayout, a plain system Toast is
            // used instead.
            val getContentView = parentCandidate as? FrameLayout
            if (getContentView != null) {
                ToastShower.showToast(
                    itemView.context,
                    msg,
                    iconId = R.drawable.igf_widget_shape_rect_dialog_circle_1f0f0,
                    parent = getContentView,
                    listener = { }
                )
            } else {
                Toast.makeText(itemView.context, msg, Toast.LENGTH_SHORT).show()
            }
        }
    }
}
