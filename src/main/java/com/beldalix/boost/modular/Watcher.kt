/*
 * Tracks what a picker selects from the instances of clz. refresh reruns the picker and, only when
 * the pick differs from the last one, runs the previous cleanup and then calls thingsChanged if
 * the new pick is non-empty.
 */
package com.beldalix.boost.modular

class Watcher(
    private val clz: Class<*>,
    private val picker : (Set<Any>)->Set<Any?>,
    private val thingsChanged : (Set<Any?>)->(( () -> Unit)?)
) {
    private var lastThings : Set<Any?>? = null

    internal var detach : (() -> Unit)? = null

    fun refresh(things: Set<Any>) {
        val newThings = things.filter { clz.isInstance(it) }.toSet()

        val called = picker(newThings)
        if(called == lastThings) {
            return
        }

        lastThings = called

        detach?.invoke()
        detach = null

        if(called.isNotEmpty()) {
            detach = thingsChanged(called)
        }
    }
}
