/*
 * Returns its input string unchanged as a CharSequence, for use where a string-to-text function is
 * expected.
 */
package com.beldalix.fleamarket.main.pool.modal

internal object QueryPartIdentity : (String) -> CharSequence {
    override fun invoke(it: String): CharSequence = it
}
