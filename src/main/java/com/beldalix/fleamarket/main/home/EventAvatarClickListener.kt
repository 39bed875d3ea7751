package com.beldalix.fleamarket.main.home

import android.content.Context
import android.view.View

/** The event card's avatar click (kind 2 of login/ChangeCountryOrStartClickListener, split off beside EventHolder). */
class EventAvatarClickListener(
    private val feed: Any?,
    private val holder: Any?,
    private val context: Any?,
    private val model: Any?,
    private val args: Any?,
) : View.OnClickListener {
    override fun onClick(v: View) {
        // The cast to Map<String, String> is unchecked.
        EventHolder.onAvatarClicked(feed as HomeFeedVO, holder as EventHolder, context as Context, model as HomeModel, args as Map<String, String>, v)
    }
}
