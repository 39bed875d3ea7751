package com.beldalix.fleamarket.main.home

import android.content.Context
import android.view.View

/** The event card's avatar click (kind 2 of login/ChangeCountryOrStartClickListener, split off beside EventHolder). */
class EventAvatarClickListener(
    private val root: Any?,
    private val sectionView: Any?,
    private val lblUnread: Any?,
    private val tvCnt: Any?,
    private val model: Any?,
) : View.OnClickListener {
    override fun onClick(v: View) {
        // The cast to Map<String, String> is unchecked.
        EventHolder.onAvatarClicked(root as HomeFeedVO, sectionView as EventHolder, lblUnread as Context, tvCnt as HomeModel, model as Map<String, String>, v)
    }
}
