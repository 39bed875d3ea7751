package com.beldalix.fleamarket.main.pool.modal

import android.view.View

/**
 * Kinds 0 and 1 need an AnnouncementViewHolder owner. Every other kind needs an EventListPanel, or
 * the cast fails on click.
 */
class ButtonClickListener(private val owner: Any, private val kind: Int) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (kind) {
            0 -> (owner as AnnouncementViewHolder).model.dismissCallback()
            1 -> (owner as AnnouncementViewHolder).model.openAnnouncementPublisher(
                owner.activity
            )
            else -> (owner as EventListPanel).model.openEventPublisher(
                owner.context
            )
        }
    }
}
