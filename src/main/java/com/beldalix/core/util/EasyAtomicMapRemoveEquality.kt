/*
 * Matches two map keys with ==, so their equals decides the match.
 */
package com.beldalix.core.util

private object EasyAtomicMapRemoveEquality : (Any?, Any?) -> Boolean {
    override fun invoke(first: Any?, second: Any?): Boolean =
        first == second
}
