/*
 * Switches a panel between its event list and an empty-state stub, based on the list given to
 * updateList. On an empty list it also decides whether to show the admin stub. That stub appears
 * only when a session user exists and its id equals the pool owner id of the model's head. In that
 * case the stub's action button is set to open the event publisher. The three views are found
 * lazily in the root view on first access, so the layout must contain those ids.
 */
package com.beldalix.fleamarket.main.pool.modal

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import com.beldalix.boost.BoostServices
import com.beldalix.boost.widget.IGFText
import com.beldalix.core.ibasics.UserInfo
import com.beldalix.fleamarket.R
import com.beldalix.fleamarket.main.pool.modal.FishPoolStarredEventModal.EventListModel
import ui.StubViews

class EventListPanel(
    val context: Context,
    rootView: FrameLayout,
    val model: EventListModel
) {

    val rootView: ViewGroup = rootView

    val container: RecyclerView by lazy { this.rootView.findViewById<RecyclerView>(R.id.panel_feed_recyclerview) }
    val stub: LinearLayout by lazy { this.rootView.findViewById<LinearLayout>(R.id.empty_stub) }
    val stubAdminOperations: LinearLayout by lazy { this.rootView.findViewById<LinearLayout>(R.id.admin_stub) }

    val stubViews = StubViews(rootView)

    fun updateList(list: List<Any>) {
        if (list.isEmpty()) {
            container.visibility = View.GONE
            stub.visibility = View.VISIBLE

            // Only the pool owner sees the admin operations
            val userInfo: UserInfo? = BoostServices.user(context).session().userInfo
            // A missing session user, or a user who is not the owner, falls through to hiding the
            // admin stub.
            if (userInfo != null) {
                val id = userInfo.id
                if (id != null && model.head.poolOwnerId == id.toLong()) {
                    stubAdminOperations.visibility = View.VISIBLE

                    (stubViews.actionText as IGFText?)?.setText(2131820789)

                    val listener = View.OnClickListener { model.openEventPublisher(context) }
                    (stubViews.actionButton as FrameLayout?)?.setOnClickListener(listener)
                    // Returning here keeps the admin stub visible, because the hide below runs
                    // only for non-owners.
                    return
                }
            }
            stubAdminOperations.visibility = View.GONE
        } else {
            // A non-empty list leaves the admin stub's visibility as it was last set.
            container.visibility = View.VISIBLE
            stub.visibility = View.GONE
        }
    }
}
