/*
 * Dismisses a bottom sheet with a result. It passes the layer's preDismiss a
 * SheetRemoveAndComplete that holds the data, the layer, the back-handling canceller and the
 * result deferred.
 */
package com.beldalix.boost.widget

import com.beldalix.boost.widget.dialog.CommonBottomSheetStub
import kotlinx.coroutines.CompletableDeferred
import java.util.concurrent.atomic.AtomicReference

internal class SheetDismissAction<T>(
    private val layer: CommonBottomSheetStub,
    private val cancelProcessBackRef: AtomicReference<(() -> Unit)?>,
    private val resultDeferred: CompletableDeferred<T?>
) : (T?) -> Unit {

    override fun invoke(data: T?) {
        layer.preDismiss(
            SheetRemoveAndComplete(
                cancelProcessBackRef,
                layer,
                resultDeferred,
                data
            )
        )
    }
}
