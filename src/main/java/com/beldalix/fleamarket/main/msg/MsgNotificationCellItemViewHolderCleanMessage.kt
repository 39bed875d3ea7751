/*
 * Returns the same fixed status text, saying the unsubscriber was cleaned, on every call.
 */
package com.beldalix.fleamarket.main.msg

private object MsgNotificationCellItemViewHolderCleanMessage : () -> String {
    override fun invoke(): String {
        return "Unsubscriber cleaned."
    }
}
