/*
 * Packages the removal of one global layout listener from the scroller's view tree as a function
 * object to run later.
 */
package com.beldalix.boost.widget

import android.view.ViewTreeObserver

internal class RemoveLayoutListenerAction(
    private val scroller: FitLayoutScrollerView,
    private val listener: ViewTreeObserver.OnGlobalLayoutListener
) : () -> Unit {

    override fun invoke() {
        // Invoked from onDetachedFromWindow through removeLayoutListener.
        scroller.viewTreeObserver.removeOnGlobalLayoutListener(listener)
    }
}
