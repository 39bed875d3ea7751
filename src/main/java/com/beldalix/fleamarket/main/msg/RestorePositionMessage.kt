/*
 * Builds a log message naming the list position to restore, formatted only when invoked.
 */
package com.beldalix.fleamarket.main.msg

class RestorePositionMessage(
    private val restorePosition: Int,
) : () -> String {

    override fun invoke(): String {
        return "Restore position to: $restorePosition"
    }
}
