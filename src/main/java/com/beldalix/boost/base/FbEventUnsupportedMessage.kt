/*
 * Supplies the fixed log text for an fbEvent made outside BaseActivity.
 */
package com.beldalix.boost.base

internal object FbEventUnsupportedMessage : () -> String {
    override fun invoke(): String {
        return "fbEvent only supported on BaseActivity"
    }
}
