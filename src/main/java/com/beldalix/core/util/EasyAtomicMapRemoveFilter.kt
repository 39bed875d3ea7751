/*
 * Returns a new map without every key for which same(key, storedKey) holds; a null map stays null.
 */
package com.beldalix.core.util

@Suppress("UNCHECKED_CAST")
private class EasyAtomicMapRemoveFilter(
    private val same: (Any?, Any?) -> Boolean,
    private val key: Any?,
) : (Map<Any?, Any?>?) -> Map<Any?, Any?>? {
    override fun invoke(current: Map<Any?, Any?>?): Map<Any?, Any?>? {
        return current?.let {
            it.filterKeys { itemKey -> !same.invoke(key, itemKey) }.toMap()
        }
    }
}
