/*
 * Reads the reference at call time, so a callback stored later is still used. It does nothing
 * while the reference is null.
 */
package com.beldalix.boost.widget

import java.util.concurrent.atomic.AtomicReference

internal class WebLayerDismissForwarder<T>(
    private val ref: AtomicReference<((T?) -> Unit)?>
) : (T?) -> Unit {

    override fun invoke(data: T?) {
        ref.get()?.invoke(data)
    }
}
