package com.beldalix.boost.multimedia.image

import coil.request.i_2
import java.util.concurrent.atomic.AtomicReference

internal class CancelAbleListenerCallback(
    private val ref: AtomicReference<i_2?>
) : () -> Unit {
    /**
     * Clears the shared reference, so later readers of ref get null.
     */
    override fun invoke() {
        ref.set(null)
    }
}
