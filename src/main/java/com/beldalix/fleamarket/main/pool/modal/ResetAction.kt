/*
 * A do-nothing callback for places that require a () -> Unit handler.
 */
package com.beldalix.fleamarket.main.pool.modal

internal object ResetAction : () -> Unit {

    override fun invoke() = Unit
}
