/*
 * Finds the empty skeleton's post-button container under the view holder's root view on each
 * invocation.
 */
package com.beldalix.fleamarket.main.pool.modal

import android.widget.FrameLayout
import com.beldalix.fleamarket.R

private class EmptySkeletonPostButtonLookup(private val viewHolder: AnnouncementViewHolder) : () -> FrameLayout {
    override fun invoke(): FrameLayout = viewHolder.rootView.findViewById(R.id.empty_skeleton_post_button)
}
