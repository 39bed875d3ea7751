/*
 * Finds the admin-operations layout of the empty skeleton under the view holder's root view on
 * each invocation.
 */
package com.beldalix.fleamarket.main.pool.modal

import android.widget.LinearLayout
import com.beldalix.fleamarket.R

private class EmptySkeletonAdminOperationsLookup(private val viewHolder: AnnouncementViewHolder) :
    () -> LinearLayout {
    override fun invoke(): LinearLayout = viewHolder.rootView.findViewById(R.id.empty_skeleton_admin_operations)
}
