/*
 * Builds a message only when invoked; position 3 gives "position:3".
 */
package com.beldalix.fleamarket.main.home

internal class PositionMessage(
    private val position: Int,
) : () -> String {
    override fun invoke(): String {
        return "position:$position"
    }
}
