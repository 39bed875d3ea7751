/*
 * Ends a failed multi-image send by setting the cell status to an ErrorResult around empty revoked
 * content.
 */
package com.beldalix.fleamarket.chat

import com.beldalix.boost.msg.ErrorResult
import com.beldalix.boost.msg.MessageCell
import com.beldalix.boost.msg.RevokedMsgContent

/**
 * 发送多图失败的收尾
 */
suspend fun MessageCell.sendMultiImageFailure() {
    status.setValue(
        ErrorResult(
            RevokedMsgContent()
        )
    )
}
