package com.beldalix.boost.multimedia.image.coil

import kotlin.Unit

internal class IGFLoadTargetCurrentNotifier(
    private val listener: (CoilComponent?) -> Unit,
    private val curr: CoilComponent?
) : () -> Unit {

    /**
     * Invoking this hands the listener the current component, which may be null.
     */
    override fun invoke() {
        listener(curr)
    }
}
