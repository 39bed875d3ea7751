package com.beldalix.boost.widget

/**
 * Dismisses EasyPopup's bottom sheet with a null result and reports the event as handled.
 * 以 null 结果关闭 EasyPopup 的 bottom sheet，并返回已处理。
 */
internal class SheetBackPressedHandler<T>(
    private val dismiss: (T?) -> Unit
) : () -> Boolean {

    /**
     * Returning true reports the event as consumed, after dismiss has run with a null result.
     */
    override fun invoke(): Boolean {
        dismiss(null)
        return true
    }
}
