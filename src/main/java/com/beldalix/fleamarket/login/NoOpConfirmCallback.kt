/*
 * Confirmation callback that accepts the boolean result and ignores it.
 */
package com.beldalix.fleamarket.login

internal class NoOpConfirmCallback : (Boolean) -> Unit {
    override fun invoke(confirmed: Boolean) {}
}
