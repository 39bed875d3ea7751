/*
 * Finds the empty-skeleton layout under the view holder's root view by id each time it is invoked.
 */
package com.beldalix.fleamarket.main.pool.modal

import android.widget.LinearLayout
import com.beldalix.fleamarket.R

private class EmptySkeletonLookup(private val viewHolder: AnnouncementViewHolder) : () -> LinearLayout {
    override fun invoke(): LinearLayout = viewHolder.rootView.findViewById(R.id.empty_skeleton)
}
