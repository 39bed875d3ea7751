/*
 * Builds its content in code: one centered text view with the no-notification string. The
 * generated constructor overloads let it be created from code or inflated from XML, where
 * attributes are passed.
 */
package com.beldalix.fleamarket.main.msg

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.TextView
import com.beldalix.fleamarket.R

/** What the notifications page shows while there is no notification. */
class EmptyNotificationView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    init {
        addView(
            TextView(context).apply { setText(R.string.msg_tab_no_notification_found) },
            LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER),
        )
    }
}
