package com.beldalix.boost.multimedia.image.coil

import kotlin.Unit

internal object EmptyLoadDisposeRef : () -> Unit {

    /**
     * Disposing through this callback has no effect and returns immediately.
     */
    override fun invoke() = Unit
}
