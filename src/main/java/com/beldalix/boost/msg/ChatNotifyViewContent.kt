/*
 * Inflates the notification message layout into the view; because a root is passed, the layout is
 * attached and the view itself is returned.
 */
package com.beldalix.boost.msg

import android.view.View
import com.beldalix.boost.R

private class ChatNotifyViewContent(
    private val view: ChatNotifyView,
) : () -> View {
    override fun invoke(): View = View.inflate(
        view.ctx, R.layout.item_recv_notify_msg, view
    )
}
