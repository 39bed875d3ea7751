/*
 * Defines a parameterless function object whose invoke does nothing.
 */
package com.beldalix.fleamarket.login

private object ProfileConfirmCancel: () -> Unit {
    override fun invoke() {}
}
