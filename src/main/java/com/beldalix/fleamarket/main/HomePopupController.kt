/*
 * Supplies popups for the home scene through DynamicPopup, returning null in place of a fetched
 * popup whenever the model reports one already visible. checkIfNeedShow hands this controller to
 * HomePopupCheckIfNeedShow and runs it inside the model's coroutine scope.
 */
package com.beldalix.fleamarket.main

import com.beldalix.boost.base.DynamicPopup
import com.beldalix.boost.base.ScenePopup
import com.beldalix.fleamarket.main.home.HomeTabFragment

class HomePopupController(
    @JvmField val mainActivity: MainActivity,
    @JvmField val homeFragment: HomeTabFragment,
    val model: MainModel
) : DynamicPopup() {
    override suspend fun requestPopup(activity: MainActivity, scene: String): ScenePopup? {
        // fetchPopup always runs; its result is dropped if a popup became visible meanwhile.
        val scenePopup = fetchPopup(activity, scene)
        return if (model.hasVisiblePopup()) null else scenePopup
    }

    fun checkIfNeedShow() {
        model.runInScope { HomePopupCheckIfNeedShow(this@HomePopupController)(this) }
    }
}
