/*
 * Keeps an immutable set in an AtomicReference and replaces it whole through updateAndGet on add
 * and remove, so readers never see a half-changed set.
 */
package com.beldalix.core.util

import java.util.concurrent.atomic.AtomicReference

class AtomicSet<T> {

    val state: AtomicReference<Set<T>?> = AtomicReference(null)

    companion object {
        @JvmStatic
        fun <T> remove(set: AtomicSet<T>, item: Any?) {
            val same: (Any?, Any?) -> Boolean = { left, right -> left == right }
            // A null state stays null here, so a remove before any add leaves snapshot returning
            // null.
            val block: (Set<T>?) -> Set<T>? = { current -> current?.filterNot { same(it, item) }?.toSet() }
            set.state.updateAndGet { current -> block.invoke(current) }
        }
    }

    fun add(item: T) {
        val block: (Set<T>?) -> Set<T>? = { current -> (current ?: emptySet()) + item }
        state.updateAndGet { current -> block.invoke(current) }
    }

    fun remove(item: Any?) = remove(this, item)

    fun snapshot(): Set<T>? {
        val snapshot = state.get()
        if (snapshot != null)
            return snapshot.toSet()
        return null
    }
}
