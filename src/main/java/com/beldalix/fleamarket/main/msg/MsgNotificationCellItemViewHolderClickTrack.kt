/*
 * Adds a message's session id, message id and content type, each as a string, to the given mutable
 * map.
 */
package com.beldalix.fleamarket.main.msg

import com.beldalix.boost.msg.MessageDO

private class MsgNotificationCellItemViewHolderClickTrack(
    private val message: MessageDO,
) : (MutableMap<String, String>) -> Unit {
    override fun invoke(utClick: MutableMap<String, String>) {
        message.sessionId?.toString()?.let {
            utClick["sessionId"] = it
        }
        message.msgId?.toString()?.let {
            utClick["msgId"] = it
        }
        // Both the content and its content type must be non-null, or this key is left untouched.
        message.content?.contentType?.toString()?.let {
            utClick["contentType"] = it
        }
    }
}
