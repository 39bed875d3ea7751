/*
 * Lazy log text reporting the retry attempt as upload progress; label must be a RetryState, or
 * invoke throws ClassCastException.
 */
package com.beldalix.fleamarket.chat

import com.beldalix.boost.multimedia.scaffold.LabelBase
import com.beldalix.boost.multimedia.scaffold.RetryState
import com.beldalix.boost.msg.MessageDO

internal class UploadProgressMessage(
    private val appMsgId: MessageDO,
    private val label: LabelBase
): () -> String {
    override fun invoke(): String {
        return "id:${appMsgId.appMsgId} upload progress:${(label as RetryState).attempt}"
    }
}
