package com.beldalix.fleamarket.main.pool.modal

/**
 * Does nothing when invoked; fits where a no-argument callback is required.
 */
object DismissModal1 : (() -> Unit) {
    override fun invoke() {
    }
}
