package com.beldalix.core.util

import java.util.concurrent.atomic.AtomicReference

class EasyAtomicSet {

    /**
     * Null until the first add; removing the last element leaves an empty set, not null.
     */
    val state: AtomicReference<Set<Any?>?> = AtomicReference(null)

    companion object {
        @JvmStatic
        fun remove(set: EasyAtomicSet, o: Any?) {
            val same: (Any?, Any?) -> Boolean = { left, right -> left == right }
            val block: (Set<Any?>?) -> Set<Any?>? = { current -> current?.filterNot { same(it, o) }?.toSet() }
            set.state.set(block.invoke(set.snapshot()))
        }
    }

    fun add(o: Any?) {
        val block: (Set<Any?>?) -> Set<Any?>? = { current -> (current ?: emptySet()) + o }
        state.set(block.invoke(snapshot()))
    }

    /**
     * Returns a copy, so callers cannot change the stored set.
     */
    fun snapshot(): Set<Any?>? {
        val snapshot = state.get()
        if (snapshot != null)
            return snapshot.toSet()
        return null
    }
}
