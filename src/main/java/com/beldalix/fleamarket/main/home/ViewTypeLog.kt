/*
 * Produces a debug label such as "viewType:2" for a view type.
 */
package com.beldalix.fleamarket.main.home

internal class ViewTypeLog(
    private val viewType: Int
) : () -> String {
    override fun invoke(): String {
        return "viewType:$viewType"
    }
}
