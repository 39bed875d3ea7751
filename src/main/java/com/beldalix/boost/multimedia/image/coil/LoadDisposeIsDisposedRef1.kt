package com.beldalix.boost.multimedia.image.coil

internal object LoadDisposeIsDisposedRef1 : () -> Boolean {

    /**
     * Always reports not disposed, so callers never observe a disposed state.
     */
    override fun invoke(): Boolean = false
}
