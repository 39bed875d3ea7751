/*
 * Stateless singleton that does nothing when invoked, for use as a no-argument callback.
 */
package com.beldalix.fleamarket.main.pool.modal

object NoOpDismiss : (() -> Unit) {
    override fun invoke() {
    }
}
