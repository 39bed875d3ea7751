/*
 * Function object that deactivates the given container's current position when invoked.
 */
package com.beldalix.fleamarket.main.home

class WebFeedsDeactivateAction(private val container: WebFeedsContainer) : () -> Unit {
    override operator fun invoke() {
        container.deactivateCurrent()
    }
}
