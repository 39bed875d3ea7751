/*
 * A singleton no-argument callback whose invocation has no effect.
 */
package com.beldalix.fleamarket.main.msg

private object MsgNotificationCellItemViewHolderCleanNoop : () -> Unit {
    override fun invoke() {
        // Do nothing!
    }
}
