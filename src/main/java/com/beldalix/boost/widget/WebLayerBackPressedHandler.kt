package com.beldalix.boost.widget

/**
 * Dismisses the web layer with its registered result and reports the event as handled.
 * 以 layer 登记的结果关闭 web layer，并返回已处理。
 */
internal class WebLayerBackPressedHandler<T>(
    private val dismiss: (T?) -> Unit,
    private val layer: CommonWebPopupLayer
) : () -> Boolean {

    override fun invoke(): Boolean {
        // The cast is unchecked: registeredResult must be a T or null, or a ClassCastException
        // appears where the value is used.
        @Suppress("UNCHECKED_CAST")
        dismiss(layer.registeredResult as T?)
        return true
    }
}
