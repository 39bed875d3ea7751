/*
 * Callback that accepts UserOperations and discards them, for callers needing no result.
 */
package com.beldalix.fleamarket.main.pool.modal

internal object IgnoreUserOperations : (UserOperations) -> Unit {
    override fun invoke(it: UserOperations) {
    }
}
