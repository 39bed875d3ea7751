/*
 * Returns the set with item added; a null set gives a one-item set.
 */
package com.beldalix.core.util

private class EasyAtomicSetAddItem(
    private val item: Any?,
) : (Set<Any?>?) -> Set<Any?> {
    override fun invoke(current: Set<Any?>?): Set<Any?> =
        current?.plus(item) ?: setOf(item)
}
