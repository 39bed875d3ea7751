/*
 * Returns true when the two values are equal, two nulls included.
 */
package com.beldalix.core.util

object ListChangeComparator : (Any?, Any?) -> Boolean {
    override fun invoke(p1: Any?, p2: Any?) = p1 == p2
}
