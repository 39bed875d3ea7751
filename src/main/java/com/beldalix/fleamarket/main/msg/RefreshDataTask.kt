/*
 * A suspending task that fetches the notification list and then runs SwipeRefreshBlock on the main
 * dispatcher.
 */
package com.beldalix.fleamarket.main.msg

import android.content.Context
import com.beldalix.boost.msg.GlobalMsgModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class RefreshDataTask(
    private val context: Context,
    private val listView: MsgNotificationListView,
): suspend () -> Unit {

    override suspend fun invoke() {
        try {
            GlobalMsgModel.fetchNotificationListWithDefaults(context)
        } finally {
            withContext(Dispatchers.Main, SwipeRefreshBlock(listView))
        }
    }
}
