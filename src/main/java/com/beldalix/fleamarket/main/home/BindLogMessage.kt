/*
 * Builds, on demand, a log text naming a holder by its hash code, plus a position.
 */
package com.beldalix.fleamarket.main.home

internal class BindLogMessage(private val holder: FeedsPageHolder, private val position: Int) : () -> String {
    override fun invoke() = "holder:${holder.hashCode()} position:$position"
}
