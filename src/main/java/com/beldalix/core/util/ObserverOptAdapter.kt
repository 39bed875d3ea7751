/*
 * Calls the two-argument observer with the previous and new values, then stores the new one.
 */
package com.beldalix.core.util

import kotlin.jvm.internal.Ref

class ObserverOptAdapter(
    private val observerOpt: (Any?, Any?) -> Unit,
    private val last: Ref.ObjectRef<Any?>,
) : (Any?) -> Unit {
    override fun invoke(p1: Any?) {
        observerOpt(last.element, p1)
        last.element = p1
    }
}
