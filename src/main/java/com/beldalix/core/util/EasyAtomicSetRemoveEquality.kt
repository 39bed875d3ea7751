/*
 * Matches two set items with ==, so their equals decides.
 */
package com.beldalix.core.util

private object EasyAtomicSetRemoveEquality : (Any?, Any?) -> Boolean {
    override fun invoke(first: Any?, second: Any?): Boolean =
        first == second
}
