/*
 * A two-argument predicate that compares its values with Kotlin ==, so two nulls count as equal.
 */
package com.beldalix.core.util

internal object CompareLiveDataEquals1 : Function2<Any?, Any?, Boolean> {
    override fun invoke(p1: Any?, p2: Any?): Boolean {
        return p1 == p2
    }
}
