/*
 * Returns the given string unchanged, typed as a CharSequence.
 */
package com.beldalix.fleamarket.main.pool

internal object IdentityTransform : (String) -> CharSequence {
    override fun invoke(it: String): CharSequence = it
}
