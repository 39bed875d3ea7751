/*
 * Hides the filter placeholder and the filter panel together, the reverse of ShowFilterAction,
 * which makes the same two views visible.
 */
package com.beldalix.boost.multimedia.selector

import android.view.View

/**
 * ============================================================================
 * 逻辑：隐藏筛选面板
 * 描述：将筛选占位视图和筛选面板都设为不可见
 * ============================================================================
 */
class HideFilterAction(private val filterStub: View,
                       private val filterPanel: View
) : () -> Unit {
    override fun invoke() {
        filterStub.visibility = View.GONE
        filterPanel.visibility = View.GONE
    }
}
