/*
 * Looks up the empty-skeleton divider in the item view by id each time it is invoked.
 */
package com.beldalix.fleamarket.main.pool.modal

import android.view.View
import com.beldalix.fleamarket.R

internal class AnnouncementDividerLookup(private val itemView: View) : () -> View {
    override fun invoke(): View = itemView.findViewById(R.id.emptySkeletonDivider)
}
