package com.beldalix.boost.multimedia.image.coil

import kotlin.Unit

internal class IGFLoadTargetAddListener1(
    private val listener: (CoilComponent?) -> Unit,
    private val curr: CoilComponent?
) : () -> Unit {

    /**
     * Invoking this always hands the listener null, never a component.
     */
    override fun invoke() {
        listener(null)
    }
}
