package com.beldalix.fleamarket.main.msg

import android.content.Context
import android.graphics.Typeface
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData

/** A message tab's title with the unread count of its list beside it; the selected tab is emphasized. */
class MsgTitleBadgeView(context: Context, title: Int, unreadCount: LiveData<Int>) : LinearLayout(context) {
    private val titleView = TextView(context).apply { setText(title) }
    private val badgeView = TextView(context).apply { visibility = GONE }

    init {
        gravity = Gravity.CENTER
        addView(titleView)
        addView(badgeView)
        unreadCount.observe(context as LifecycleOwner) { count ->
            badgeView.visibility = if ((count ?: 0) > 0) VISIBLE else GONE
            badgeView.text = " $count"
        }
    }

    fun emphasize() {
        titleView.setTypeface(null, Typeface.BOLD)
    }

    fun resetStyle() {
        titleView.setTypeface(null, Typeface.NORMAL)
    }
}
