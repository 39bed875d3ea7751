package com.beldalix.boost.widget

import android.view.View
import android.widget.FrameLayout

/**
 * Removes the toast view from its container and clears the stored toast state.
 * 从容器中移除 toast 视图并清空保存的 toast 状态。
 */
internal class ToastRemoveAction(
    private val container: FrameLayout,
    private val toastView: View
) : () -> Unit {

    override fun invoke() {
        // removeView does nothing if the view is already gone, so repeated calls are harmless.
        container.removeView(toastView)
        showToastCancelPrevious = null
    }
}
