/*
 * Opens the message sender's profile through open2. senderId must be non-null, or the !! throws.
 */
package com.beldalix.fleamarket.chat.cell

import com.beldalix.boost.msg.MessageDO
import com.beldalix.boost.open2

internal suspend fun openSenderProfile(
    chatCell: HumanChatCell,
    msg: MessageDO,
) {
    chatCell.act.open2(
        url = "beldalix://profile",
        params = mapOf(
            "targetUserId" to msg.senderId!!.toString(),
        )
    )
}
