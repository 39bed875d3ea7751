/*
 * A callable that removes one observer from the shared set. Calling it again changes nothing.
 */
package com.beldalix.boost

import android.content.Intent

internal class RemoveDeepLinkObserverAction(
    private val set: MutableSet<(Intent) -> Unit>,
    private val observer: (Intent) -> Unit,
) : () -> Unit {
    override fun invoke() {
        set.remove(observer)
    }
}
