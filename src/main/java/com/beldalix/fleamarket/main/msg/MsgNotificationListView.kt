/*
 * A notification list container built on AutoPageContainer. It holds the empty-state view that
 * NotificationEmptyViewObserver toggles, and it sets fixed page tracking parameters.
 */
package com.beldalix.fleamarket.main.msg

import android.content.Context
import android.util.AttributeSet
import com.beldalix.basics.PageSpmInfo
import com.beldalix.boost.base.AutoPageContainer
import com.beldalix.boost.msg.MessageDO
import com.beldalix.core.ibasics.StatusCodes

/**
 * 消息列表关键点展示
 */
class MsgNotificationListView @JvmOverloads constructor(
  context: Context,
  attrs: AttributeSet?,
) : AutoPageContainer(context, attrs, 0, 0) {

    /**
     * Defaults to a singleton whose invoke does nothing.
     */
    private val notificationMessageListObserverUnregister: () -> Unit = NotificationMessageListObserverUnregister

    // Placeholder message without id and send time
    private val emptyMessage = MessageDO().apply {
        appMsgId = ""
        sendTime = -1L
    }

    /**
     * Starts null. NotificationEmptyViewObserver uses safe calls, so its visibility updates do
     * nothing while this is null.
     */
    var emptyNotificationView: EmptyNotificationView? = null

    override val pageUTParams: StatusCodes = PageSpmInfo(
        "PageGF_Notice",
        "29463932"
    )
}
