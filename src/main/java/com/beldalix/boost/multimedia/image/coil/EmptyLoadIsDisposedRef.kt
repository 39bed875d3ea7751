package com.beldalix.boost.multimedia.image.coil

internal object EmptyLoadIsDisposedRef : () -> Boolean {

    /**
     * Always reports not disposed, so callers never observe a disposed state.
     */
    override fun invoke(): Boolean = false
}
