/*
 * Clears the shared AtomicReference holding an ImageRequest.Listener when invoked, leaving null
 * for any later reader.
 */
package com.beldalix.boost.multimedia.image

import coil.request.ImageRequest
import java.util.concurrent.atomic.AtomicReference

internal class CancelAbleListenerCallback(
    private val ref: AtomicReference<ImageRequest.Listener?>
) : () -> Unit {
    override fun invoke() {
        ref.set(null)
    }
}
