/*
 * Click handler whose kind picks the action: kind 0 opens search on the UI thread, and any other
 * kind has the enclosing MainModel check login before calling updateLoggedOut.
 */
package com.beldalix.fleamarket.main.home

import android.view.View
import com.beldalix.boost.modular.UnitModel
import com.beldalix.boost.open2
import com.beldalix.fleamarket.main.MainActivity
import com.beldalix.fleamarket.main.MainModel

class HomeTabClickListener(
    val model: HomeModel,
    val activity: MainActivity,
    val kind: Int,
) : View.OnClickListener {

    override fun onClick(v: View) {
        // For other kinds, the click does nothing if hub is null or the superior found is not a
        // MainModel.
        when (kind) {
            // Kind 0 (the search box) opens search.
            0 -> model.runOnUI { activity.open2("beldalix://search") }
            else -> model.hub
                ?.findSuperior(model, UnitModel::class.java, true)
                ?.let { it as? MainModel }
                ?.runAfterLoginCheck(activity) { model.updateLoggedOut(activity) }
        }
    }
}
