/*
 * Builds its content in code: one text view with the no-message string, sized to wrap its text and
 * centered in the frame.
 */
package com.beldalix.fleamarket.main.msg

import android.content.Context
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.TextView
import com.beldalix.fleamarket.R

/** What the conversation list shows while it has no sessions. */
class AfterLayoutFrameLayout(context: Context) : FrameLayout(context) {
    init {
        addView(
            TextView(context).apply { setText(R.string.msg_tab_no_message_found) },
            LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER),
        )
    }
}
