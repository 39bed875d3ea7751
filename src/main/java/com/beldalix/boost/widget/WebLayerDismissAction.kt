/*
 * Dismisses a web layer. It flags that the dismiss was expected, passes the data to each dismiss
 * action, runs the back-handling canceller, removes the layer from its parent and completes the
 * deferred.
 */
package com.beldalix.boost.widget

import android.view.ViewGroup
import kotlinx.coroutines.CompletableDeferred
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicReference

internal class WebLayerDismissAction<T>(
    private val dismissExpect: AtomicBoolean,
    private val dismissActions: Set<(T?) -> Unit>,
    private val cancelProcessBackRef: AtomicReference<(() -> Unit)?>,
    private val layer: CommonWebPopupLayer,
    private val deferred: CompletableDeferred<T?>
) : (T?) -> Unit {

    override fun invoke(data: T?) {
        // This is set before the actions run, so anything checking the flag during removal sees
        // that the dismiss was expected.
        dismissExpect.set(true)
        dismissActions.forEach { action -> action(data) }
        cancelProcessBackRef.get()?.invoke()
        (layer.parent as? ViewGroup)?.removeView(layer)
        deferred.complete(data)
    }
}
