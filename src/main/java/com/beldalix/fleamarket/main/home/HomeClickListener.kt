/*
 * Handles clicks on two home entries, chosen by kind. Kind 0 tracks a post click and opens the
 * publish guide. Any other value tracks a search click and opens search, with both navigations
 * posted through the model's runOnUI.
 */
package com.beldalix.fleamarket.main.home

import android.view.View
import com.beldalix.boost.base.trackClick
import com.beldalix.boost.open2
import com.beldalix.fleamarket.main.MainActivity

class HomeClickListener(
    val view: View,
    val model: HomeModel,
    val activity: MainActivity,
    val kind: Int,
) : View.OnClickListener {
    /**
     * Tracking is recorded on the stored view, not on the clicked view v.
     */
    override fun onClick(v: View) {
        when (this.kind) {
            0 -> {
                view.trackClick("homeNormalPostClick", null)
                model.runOnUI { activity.open2("beldalix://publishGuide") }
            }

            else -> {
                val tabName = "homeSearch"
                view.trackClick(tabName, null)
                model.runOnUI { activity.open2("beldalix://search") }
            }
        }
    }
}
