/*
 * Builds a message only when invoked; view type 2 gives "viewType:2".
 */
package com.beldalix.fleamarket.main.home

internal class ViewTypeMessage(
    private val viewType: Int,
) : () -> String {
    override fun invoke(): String {
        return "viewType:$viewType"
    }
}
