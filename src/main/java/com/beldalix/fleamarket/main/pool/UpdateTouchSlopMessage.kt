/*
 * Builds a log line that shows the touch slop value before and after an update.
 */
package com.beldalix.fleamarket.main.pool

internal class UpdateTouchSlopMessage(
    private val touchSlop: Int,
    private val newTouchSlop: Int,
) : () -> String {
    override fun invoke(): String = "Update touchSlop: $touchSlop -> $newTouchSlop"
}
