package com.beldalix.fleamarket.main.pool.modal

import android.view.View

/**
 * Kinds 0 and 1 need an AnnouncementViewHolder owner (EventListPanel's kind is in EventListPanel.kt).
 */
class ButtonClickListener(private val owner: Any, private val kind: Int) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (kind) {
            0 -> (owner as AnnouncementViewHolder).model.dismissCallback()
            1 -> (owner as AnnouncementViewHolder).let {
                it.model.runOnUI { OpenAnnouncementPublisherAction(it.activity, it.model)() }
            }
        }
    }
}
