/*
 * Logs the chat-share click, then opens the sendShare deep link with the contact's details, the
 * session id and the share payload.
 */
package com.beldalix.fleamarket.common.share.share

import com.beldalix.boost.openUrl
import app.share.SharePayload as ShareInfo

class ShareToChatSend(
    private val activity: ShareActivity,
    private val user: UserAdapter.User,
    private val sessionId: Long,
    private val shareInfo: ShareInfo,
    private val selfId: String,
) {
    suspend fun run() {
        activity.trackClicked("SharinginGoofish", ShareToChatItemClickLogger(shareInfo, user, selfId))
        // Payload entries are added last, so any key they share with userId, nickname, avatarUrl
        // or sessionId replaces the contact's value.
        activity.openUrl(
            "beldalix://sendShare",
            mutableMapOf<String, Any?>(
                "userId" to user.id,
                "nickname" to user.nickname,
                "avatarUrl" to user.avatarUrl,
                "sessionId" to sessionId
            ).apply { putAll(shareInfo.toMap()) }
        )
    }
}
