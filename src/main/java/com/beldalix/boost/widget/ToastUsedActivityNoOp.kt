package com.beldalix.boost.widget

/**
 * No-op callback used by showToast.
 * showToast 使用的空操作回调。
 */
internal object ToastUsedActivityNoOp : () -> Unit {

    /**
     * A single shared instance, so every use passes the same no-op.
     */
    override fun invoke() = Unit
}
