/*
 * Returns true when the two values differ by equality, nulls included.
 */
package com.beldalix.core.util

object ChangedComparator : (Any?, Any?) -> Boolean {
    override fun invoke(p1: Any?, p2: Any?) = p1 != p2
}
