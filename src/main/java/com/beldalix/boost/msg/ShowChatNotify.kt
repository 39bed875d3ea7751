/*
 * Shows a chat banner at the top of an activity's decor view for three seconds. The previous
 * banner's removal callback in BitFlags.flags runs first, so only one banner stays visible.
 */
package com.beldalix.boost.msg

import android.app.Activity
import android.content.Context
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import com.beldalix.boost.globalRunUI
import kotlinx.coroutines.delay

internal fun showChatNotify(usedAct: Activity, ctx: Context, data: NotificationData) {
    val view = ChatNotifyView(usedAct)
    val decorView = usedAct.window.decorView as? FrameLayout
    decorView?.let {
        BitFlags.flags?.invoke()
        it.addView(view, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP))
        view.bind(data)
    }

    // Removes the banner; kept so the next banner or the timeout can dismiss it
    val cancel: () -> Unit = {
        (view.parent as? ViewGroup)?.removeView(view)
    }
    BitFlags.flags = cancel

    ctx.globalRunUI {
        delay(3000)
        cancel()
        // Clears the shared slot only if no newer banner has replaced it.
        if (cancel == BitFlags.flags) BitFlags.flags = null
    }
}
