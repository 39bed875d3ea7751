/*
 * A callable that does nothing, for places that need a no-argument callback.
 */
package com.beldalix.boost

internal object DeepLinkObserveNoOp : () -> Unit {
    override fun invoke() {
    }
}
