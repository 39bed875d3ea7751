/*
 * Writes a message's session id, message id and content type into the given string map, converting
 * each value with toString.
 */
package com.beldalix.fleamarket.main.msg

import com.beldalix.boost.msg.MessageDO

private class MsgNotificationCellItemViewHolderBindExposure(
    private val message: MessageDO,
) : (MutableMap<String, String>) -> Unit {
    override fun invoke(markExposure: MutableMap<String, String>) {
        // A null field is skipped, so any value the map already holds for that key stays.
        message.sessionId?.toString()?.let {
            markExposure["sessionId"] = it
        }
        message.msgId?.toString()?.let {
            markExposure["msgId"] = it
        }
        message.content?.contentType?.toString()?.let {
            markExposure["contentType"] = it
        }
    }
}
