/*
 * Adapts a Kotlin function to a Java Predicate; kind 0 passes through removeAnnouncement, which
 * only calls the same function, so every kind returns function(t).
 */
package com.beldalix.fleamarket.main.pool.modal

import java.util.function.Predicate

class FunctionPredicate(
    private val kind: Int,
    ownerFn: Function1<Any?, Boolean>
) : Predicate<Any?> {
    private val function = ownerFn
    override fun test(t: Any?): Boolean {
        return when (kind) {
            0 -> removeAnnouncement(t, function)
            else -> function(t)
        }
    }
}
private fun removeAnnouncement(t: Any?, function: (Any?) -> Boolean): Boolean = function(t)
