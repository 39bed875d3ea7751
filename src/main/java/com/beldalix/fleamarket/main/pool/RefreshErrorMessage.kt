/*
 * Supplies the fixed log text for a failed pool refresh.
 */
package com.beldalix.fleamarket.main.pool

object RefreshErrorMessage : () -> String {
    override fun invoke(): String = "refreshPools error"
}
