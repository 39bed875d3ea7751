/*
 * Runs on every global layout and scrolls to the anchor point, if there is one, until the scroller
 * marks it reached.
 */
package com.beldalix.boost.widget

internal class ScrollToTargetOnLayout(
    private val scroller: FitLayoutScrollerView
) : () -> Unit {

    override fun invoke() {
        FitLayoutScrollerView.ZERO
        //当目标点在，但未到达时，则持续移动到目标点
        scroller.targetPoint?.let {
            if (!scroller.reachedTarget) {
                scroller.scrollTo(it.x, it.y)
            }
        }
    }
}
