/*
 * Shows or hides the list view's empty-state view based on how many messages the notification
 * session holds. It acts only once loading reports false. It finds the notification digest in the
 * aggregation node and resolves that session through GlobalMsgModel.msgTree.
 */
package com.beldalix.fleamarket.main.msg

import android.view.View
import com.beldalix.boost.msg.GlobalMsgModel
import com.beldalix.boost.msg.MessageSession
import com.beldalix.boost.msg.MsgAggregation
import com.beldalix.boost.msg.MsgConstants

/**
 * Notification 的 Session 数据更新即是 EmptyView 的更新时机。根据 `sessionType = NOTIFICATION`
 * 来获取消息列表长度。
 */
class NotificationEmptyViewObserver(
    private val node: MsgAggregation,
    private val listView: MsgNotificationListView,
) : (Boolean?) -> Unit {
    override fun invoke(isLoading: Boolean?) {
        // Both null and true count as still loading, so the view is left unchanged.
        if (isLoading != false) return
        // If the digest list, the notification entry, the session or its messages is missing, the
        // count is 0, which shows the empty view.
        val listLength = node.digestList.value?.find { session ->
            session.sessionType == MsgConstants.SessionType.Notification.sessionType
        }?.sessionId?.let { GlobalMsgModel.msgTree[it.toString()] as MessageSession? }?.messages?.value?.size ?: 0

        if (listLength > 0) {
            listView.emptyNotificationView?.visibility = View.GONE
        } else {
            listView.emptyNotificationView?.visibility = View.VISIBLE
        }
    }
}
