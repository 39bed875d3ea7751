/*
 * Calls the selector's onEmpty hook only when the emptiness flag arrives as true; false and null
 * do nothing.
 */
package com.beldalix.boost.multimedia.selector

/**
 * ============================================================================
 * 逻辑：空状态回调
 * 描述：收到 true 时，调用选择器上设置的 onEmpty 回调（如有）
 * ============================================================================
 */
class EmptyCallbackInvoker(private val selectorView: MediaSelectorView) : (Boolean?) -> Unit {
    override fun invoke(isEmpty: Boolean?) {
        if (isEmpty == true) {
            // If onEmpty is unset, the safe call skips it.
            selectorView.onEmpty?.invoke()
        }
    }
}
