/*
 * Shows the filter entry for every permission status except Denied, which hides it with GONE so it
 * takes no layout space.
 */
package com.beldalix.boost.multimedia.selector

import android.view.View
import com.beldalix.boost.multimedia.PermissionStatus

/**
 * ============================================================================
 * 逻辑：筛选入口显示控制
 * 描述：权限被拒绝时隐藏筛选入口，否则显示
 * ============================================================================
 */
class FilterVisibilityUpdater(private val filter: View) : (PermissionStatus?) -> Unit {
    override fun invoke(status: PermissionStatus?) { 
        // A null status does not equal Denied, so the entry is shown.
        if (status == PermissionStatus.Denied) {
            filter.visibility = View.GONE
        } else {
            filter.visibility = View.VISIBLE
        }
    }
}
