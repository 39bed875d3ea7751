/*
 * Invokes the supplied cancel callback immediately and does nothing else.
 */
package com.beldalix.fleamarket.login

private fun cancelProfileConfirm(cancel : () -> Unit) {
    cancel()
}
