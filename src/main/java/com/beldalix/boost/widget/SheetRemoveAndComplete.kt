/*
 * Finishes a bottom sheet dismissal. It runs the stored back-handling canceller if there is one,
 * detaches the layer when it has a ViewGroup parent, then completes the deferred.
 */
package com.beldalix.boost.widget

import android.view.ViewGroup
import com.beldalix.boost.widget.dialog.CommonBottomSheetStub
import kotlinx.coroutines.CompletableDeferred
import java.util.concurrent.atomic.AtomicReference

internal class SheetRemoveAndComplete<T>(
    private val cancelProcessBackRef: AtomicReference<(() -> Unit)?>,
    private val layer: CommonBottomSheetStub,
    private val resultDeferred: CompletableDeferred<T?>,
    private val data: T?
) : () -> Unit {

    override fun invoke() {
        cancelProcessBackRef.get()?.invoke()
        (layer.parent as? ViewGroup)?.removeView(layer)
        // Completion comes last, after the layer is removed. A second completion of the deferred
        // is ignored, so only the first result is kept.
        resultDeferred.complete(data)
    }
}
