/*
 * Adjusts the list's position from a change reported as a start index and an item count. It lowers
 * the position by one when the change starts exactly itemCount before it or exactly at it.
 */
package com.beldalix.fleamarket.chat

import android.content.Context
import com.beldalix.boost.isCurrentUser

class ControllerIndexListener(private val controller: ChatMessageList, private val ctx: Context, private val owner: HumanChatFragment) : (Int, Int) -> Unit {

    override fun invoke(positionStart: Int, itemCount: Int) {
        val position = controller.position
        // For example, position 10, itemCount 2 and start 8 make the position 9. If message 9's
        // sender is not the current user, the notification permission guide is shown.
        if (positionStart == position - itemCount) {
            controller.position = position - 1
            if (!ctx.isCurrentUser(controller.getMessage(position - 1).senderId ?: "")) {
                owner.chatModel?.showNotificationPermissionGuide(ctx)
            }
        } else if (positionStart == position) {
            controller.position = position - 1
        }
    }
}
