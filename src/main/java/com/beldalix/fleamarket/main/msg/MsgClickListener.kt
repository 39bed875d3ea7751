/*
 * Handles one click by dispatching on kind. Kind 0 reloads a notifications web view, and any other
 * value launches a setup block in an activity's lifecycle scope.
 */
package com.beldalix.fleamarket.main.msg

import android.view.View
import androidx.lifecycle.lifecycleScope
import com.beldalix.fleamarket.main.MainActivity
import kotlinx.coroutines.launch

class MsgClickListener(
    val target: Any,
    val kind: Int,
) : View.OnClickListener {
    override fun onClick(view: View) {
        when (kind) {
            // Kind 0 requires target to be a MsgNotificationsWebView, or the cast throws.
            0 -> statusViewClick(target as MsgNotificationsWebView, view)
            else -> {
                // Every non-zero kind requires target to be a MainActivity.
                val activity = target as MainActivity
                activity.lifecycleScope.launch(block = MsgTabFragmentSetupView2(activity))
            }
        }
    }

    private companion object {
        fun statusViewClick(
            notificationsWebView: MsgNotificationsWebView,
            v: View,
        ) {
            notificationsWebView.loadOrRefresh()
        }
    }
}
