/*
 * A click handler that accepts a string and ignores it.
 */
package com.beldalix.fleamarket.common.web

internal object GridAdapterDefaultClick : (String) -> Unit {
    override fun invoke(it: String) {}
}
