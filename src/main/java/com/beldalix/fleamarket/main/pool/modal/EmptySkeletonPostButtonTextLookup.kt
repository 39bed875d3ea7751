/*
 * Finds the text view of the empty skeleton's post button under the view holder's root view on
 * each invocation.
 */
package com.beldalix.fleamarket.main.pool.modal

import com.beldalix.boost.widget.IGFText
import com.beldalix.fleamarket.R

private class EmptySkeletonPostButtonTextLookup(private val viewHolder: AnnouncementViewHolder) :
    () -> IGFText {
    override fun invoke(): IGFText = viewHolder.rootView.findViewById(R.id.empty_skeleton_post_button_txt)
}
