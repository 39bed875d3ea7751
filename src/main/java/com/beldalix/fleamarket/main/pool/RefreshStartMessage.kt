/*
 * Supplies the fixed log text for the start of a pool refresh.
 */
package com.beldalix.fleamarket.main.pool

object RefreshStartMessage : () -> String {
    override fun invoke(): String = "refreshPools start"
}
