/*
 * Opens the signed-in user's profile through open2 with their id as targetUserId. It returns
 * silently when the user info or its id is null.
 */
package com.beldalix.fleamarket.chat.cell

import com.beldalix.boost.moduleCenter
import com.beldalix.boost.open2

internal suspend fun openSelfProfile(
    chatCell: HumanChatCell,
) {
    val userInfo = moduleCenter(chatCell.act)
        .userModule()
        .userInfo
    val userId = userInfo?.id ?: return
    chatCell.act.open2(
        url = "beldalix://profile",
        params = mapOf(
            "targetUserId" to userId
        )
    )
}
