package com.beldalix.fleamarket.main.home

import android.view.View
import com.beldalix.boost.base.trackClick
import com.beldalix.fleamarket.main.MainActivity

class HomeClickListener(
    val view: View,
    val model: HomeModel,
    val activity: MainActivity,
    val kind: Int,
) : View.OnClickListener {
    override fun onClick(v: View) {
        // Kind 0 handles the post button; any other kind tracks the click, then opens search.
        when (this.kind) {
            0 -> {
                HomeTabFragmentSetupPostButton.onPostClick(this.view, this.model, this.activity, v)
            }

            else -> {
                val tabName = "homeSearch"
                view.trackClick(tabName, null)
                model.runInScope(HomeSearchScopeAction(this.activity))
            }
        }
    }
}
