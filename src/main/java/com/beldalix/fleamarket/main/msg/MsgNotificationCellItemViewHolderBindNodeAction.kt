/*
 * A no-argument callback that keeps a message cell node and is built alongside a view type base.
 */
package com.beldalix.fleamarket.main.msg

import com.beldalix.boost.msg.MessageCell

private class MsgNotificationCellItemViewHolderBindNodeAction(
    outer: MsgViewTypeBase,
    private val node: MessageCell,
) : () -> Unit {
    override fun invoke() {
        throw NullPointerException()
    }
}
