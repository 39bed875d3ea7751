package com.beldalix.boost.multimedia.selector

import android.view.View

/**
 * ============================================================================
 * 逻辑：显示筛选面板
 * 描述：将筛选占位视图和筛选面板都设为可见
 * ============================================================================
 */
class ShowFilterAction(private val filterStub: View,
                       private val filterPanel: View
) : () -> Unit {
    override fun invoke() {
        // Both views always change together, keeping the placeholder and the panel in step.
        filterStub.visibility = View.VISIBLE
        filterPanel.visibility = View.VISIBLE
    }
}
