package com.beldalix.boost.widget

internal class FitLayoutScrollerViewOnAttachedToWindow4(
    private val scroller: FitLayoutScrollerView,
    private val block: () -> Unit
) : () -> Unit {

    override fun invoke() {
        // Invoked from onDetachedFromWindow through removeLayoutListener.
        scroller.viewTreeObserver.removeOnGlobalLayoutListener(LayoutListener(0, block))
    }
}
