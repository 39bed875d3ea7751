/*
 * Fixed log text reporting a message-type mismatch; a singleton because it holds no state.
 */
package com.beldalix.fleamarket.chat.cell

internal object MsgTypeMismatchLogText : () -> String {
    override fun invoke(): String {
        return "msg type not match"
    }
}
