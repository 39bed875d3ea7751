/*
 * Supplies the fixed log text for a completed pool refresh.
 */
package com.beldalix.fleamarket.main.pool

object RefreshDoneMessage : () -> String {
    override fun invoke(): String = "refreshPools done"
}
