/*
 * Tells the optional callback whether the notification session has messages once refreshing
 * becomes false, passing true when the list is null or empty; null or true does nothing.
 */
package com.beldalix.fleamarket.main.msg

class EmptyStateListener(
    private val view: MsgNotificationsWebView,
    private val emptyProcess: ((empty: Boolean) -> Unit)?,
) : (Boolean?) -> Unit {

    override fun invoke(refreshing: Boolean?) {
        if (refreshing == false) {
            // 不是刷新状态
            val messages = MsgNotificationsWebView.nodeOf(view)?.messages?.value
            if (messages?.size?.takeIf { it > 0 } != null) {
                // 消息不为空
                emptyProcess?.invoke(false)
            } else {
                // 消息为空
                emptyProcess?.invoke(true)
            }
        }
    }

}
