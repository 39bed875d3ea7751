/*
 * Returns a new map with all current entries plus key mapped to value, replacing any old value;
 * null counts as empty.
 */
package com.beldalix.core.util

@Suppress("UNCHECKED_CAST")
private class EasyAtomicMapSetEntry(
    private val key: Any?,
    private val value: Any?,
) : (Map<Any?, Any?>?) -> Map<Any?, Any?> {
    override fun invoke(current: Map<Any?, Any?>?): Map<Any?, Any?> {
        val next = mutableMapOf<Any?, Any?>()
        current?.let { next.putAll(it) }
        next[key] = value
        return next
    }
}
