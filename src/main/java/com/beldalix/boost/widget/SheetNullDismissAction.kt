package com.beldalix.boost.widget

import java.util.concurrent.atomic.AtomicReference

/**
 * Dismisses the bottom sheet through the current dismiss callback with a null result.
 * 通过当前的 dismiss 回调以 null 结果关闭 bottom sheet。
 */
internal class SheetNullDismissAction<T>(
    private val dismissRef: AtomicReference<((T?) -> Unit)?>
) : () -> Unit {

    override fun invoke() {
        // The ref is read at call time; while it holds null, nothing happens.
        dismissRef.get()?.invoke(null)
    }
}
