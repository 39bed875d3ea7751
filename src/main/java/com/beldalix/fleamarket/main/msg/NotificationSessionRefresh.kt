/*
 * A refresh callback for the notification session node, built together with the list view.
 */
package com.beldalix.fleamarket.main.msg

import com.beldalix.boost.msg.MessageSession

class NotificationSessionRefresh(
    private val notificationSessionNode: MessageSession?,
    private val listView: MsgNotificationListView,
) : () -> Unit {
    override fun invoke() {
        // With a null node or null messages this returns with no effect. Otherwise it throws
        // before doing any work.
        if (notificationSessionNode?.messages != null) {
            // notificationMessageListObserver is never initialized
            throw UninitializedPropertyAccessException(
                "lateinit property notificationMessageListObserver has not been initialized"
            )
        }
    }
}
