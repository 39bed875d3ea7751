/*
 * Lazy log text reporting that the upload succeeded for the given MessageDO's appMsgId.
 */
package com.beldalix.fleamarket.chat

import com.beldalix.boost.msg.MessageDO

internal class UploadSuccessMessage(
    private val appMsgId: MessageDO
): () -> String {
    override fun invoke(): String {
        return "id:${appMsgId.appMsgId} upload success"
    }
}
