/*
 * Invoking it calls each listener in the set once, with a null component; an empty set does
 * nothing.
 */
package com.beldalix.boost.multimedia.image.coil

import kotlin.Unit

internal class IGFLoadTargetSuccessNotifier(
    private val listeners: Set<(CoilComponent?) -> Unit>,
    private val curr: LoadSuccessState?
) : () -> Unit {

    override fun invoke() {
        listeners.forEach { it(null) }
    }
}
