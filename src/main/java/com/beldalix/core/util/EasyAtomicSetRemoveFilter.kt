/*
 * Returns a new set without every stored item for which same(storedItem, item) holds; a null set
 * stays null.
 */
package com.beldalix.core.util

@Suppress("UNCHECKED_CAST")
private class EasyAtomicSetRemoveFilter(
    private val same: (Any?, Any?) -> Boolean,
    private val item: Any?,
) : (Set<Any?>?) -> Set<Any?>? {
    override fun invoke(current: Set<Any?>?): Set<Any?>? {
        return current?.let {
            it.filterNot { storedItem -> same.invoke(storedItem, item) }.toSet()
        }
    }
}
