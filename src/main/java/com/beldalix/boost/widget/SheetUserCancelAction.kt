/*
 * Dismisses with a null result only when cancelable is true and a dismiss callback is stored.
 * Otherwise it does nothing.
 */
package com.beldalix.boost.widget

import java.util.concurrent.atomic.AtomicReference

internal class SheetUserCancelAction<T>(
    private val cancelable: Boolean,
    private val dismissRef: AtomicReference<((T?) -> Unit)?>
) : () -> Unit {

    override fun invoke() {
        if (cancelable) {
            dismissRef.get()?.invoke(null)
        }
    }
}
