/*
 * Wraps a caller's block as a no-argument callback that runs the block first when invoked.
 */
package com.beldalix.fleamarket.main.msg

private class MsgNotificationCellItemViewHolderRegisterUnsubscriber(
    private val block: () -> Unit,
    msgViewTypeBase: MsgViewTypeBase,
) : () -> Unit {
    override fun invoke() {
        block()
        MsgViewTypeBase.VIEW_TYPE
        throw NullPointerException()
    }
}
