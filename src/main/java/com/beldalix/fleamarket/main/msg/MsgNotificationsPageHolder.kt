/*
 * Builds the notifications page of the message pager. It loads the web view once, reloads it when
 * the matching broadcast event arrives while the view is attached, and prepares login status
 * within the model's scope. bind reports the page visible when it is, or becomes, the selected
 * page.
 */
package com.beldalix.fleamarket.main.msg

import android.content.IntentFilter
import android.view.View
import androidx.viewpager2.widget.ViewPager2
import com.beldalix.core.util.registerBroadcastWhileAttached
import com.beldalix.fleamarket.R

class MsgNotificationsPageHolder(
    val pager: ViewPager2,
    val view: View,
    model: MsgModel,
) : MsgViewHolder(view) {
    val webView: MsgNotificationsWebView = view.findViewById(R.id.msg_web_content)

    init {
        val emptyView: EmptyNotificationView = view.findViewById(R.id.msg_empty_notification)
        // Loads right away at construction, before bind runs.
        webView.loadOrRefresh()
        // Reload when a MsgTabNotificationRefreshNeed event is broadcast.
        webView.registerBroadcastWhileAttached(
            IntentFilter().apply { addAction("com.easy.EASY_BROADCAST.ACTION") },
            NotificationRefreshReceiver(
                null,
                MsgTabNotificationRefreshNeed::class.java,
                webView,
            ),
        )
        // Login status is prepared inside the model's runInScope block.
        model.runInScope { webView.prepareLoginStatus(model) }
    }

    private val pageChangeCallback = object : ViewPager2.OnPageChangeCallback() {
        // Selecting this page (position 1) reports it visible.
        override fun onPageSelected(position: Int) {
            if (position == 1) webView.utCoordinator.appear()
        }
    }

    override fun bind() {
        // Unregistering first keeps only one callback registered across repeated bind calls.
        pager.unregisterOnPageChangeCallback(pageChangeCallback)
        pager.registerOnPageChangeCallback(pageChangeCallback)
        // Position 1 is reported directly here, because the callback fires only on later page
        // changes.
        if (pager.currentItem == 1) {
            webView.utCoordinator.appear()
        }
    }
}
