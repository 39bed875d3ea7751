/*
 * Lazy log text reporting that the upload failed for the given MessageDO's appMsgId.
 */
package com.beldalix.fleamarket.chat

import com.beldalix.boost.msg.MessageDO

internal class UploadFailedMessage(
    private val appMsgId: MessageDO
): () -> String {
    override fun invoke(): String {
        return "id:${appMsgId.appMsgId} upload failed"
    }
}
