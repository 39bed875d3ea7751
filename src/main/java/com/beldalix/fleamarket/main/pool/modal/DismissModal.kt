/*
 * Provides a no-op function object for use as a dismiss callback.
 */
package com.beldalix.fleamarket.main.pool.modal

internal object DismissModal : (() -> Unit) {
    override fun invoke() {
    }
}
