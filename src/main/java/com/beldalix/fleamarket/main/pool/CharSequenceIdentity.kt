/*
 * Private function object that returns its String argument unchanged as a CharSequence.
 */
package com.beldalix.fleamarket.main.pool

private object CharSequenceIdentity : (String) -> CharSequence {
	override fun invoke(it: String): CharSequence = it
}
