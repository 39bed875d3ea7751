/*
 * Records the current time as the last guide time, then, if POST_NOTIFICATIONS is not granted,
 * builds a tip message pointing to system settings and mounts it into the session.
 */
package com.beldalix.fleamarket.chat

import android.Manifest
import android.content.Context
import com.beldalix.boost.msg.GlobalMsgModel
import com.beldalix.boost.msg.MessageContent
import com.beldalix.boost.msg.MessageContentTip
import com.beldalix.boost.msg.MessageDO
import com.beldalix.boost.msg.MsgContentTypeEnum
import com.beldalix.core.util.checkPermissions
import com.beldalix.fleamarket.R

suspend fun ChatModel.showNotificationPermissionGuide(
    now: Long,
    ctx: Context,
    sessionId: String
) {
    lastPermissionGuideTime = now
    // When helperUtil is null only the in-memory timestamp is updated; either way it is written
    // before the permission check, so a granted result still counts.
    helperUtil?.save("lastGuideNotificationPermissionTimestamp", now)
    val granted = checkPermissions(
        ctx, arrayOf(Manifest.permission.POST_NOTIFICATIONS)
    ) { success } as Boolean
    if (!granted) {
        val guideMsg = MessageDO().apply {
            content = MessageContent().apply {
                contentType = MsgContentTypeEnum.TIP.contentTypeCode
                tip = MessageContentTip().apply {
                    text = ctx.getString(R.string.homeCheckNotificationGuideDesc)
                    tipUrl = "beldalix://appSystemSettings"
                }
            }
        }
        // sessionId must parse as a Long; a non-numeric id throws NumberFormatException and
        // nothing is mounted.
        GlobalMsgModel.mountMessage(ctx, guideMsg, sessionId.toLong())
    }
}
