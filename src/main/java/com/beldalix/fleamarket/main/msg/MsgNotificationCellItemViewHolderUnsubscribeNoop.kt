/*
 * A singleton no-argument callback that does nothing when it is called.
 */
package com.beldalix.fleamarket.main.msg

private object MsgNotificationCellItemViewHolderUnsubscribeNoop : () -> Unit {
    override fun invoke() {
        // Do nothing!
    }
}
