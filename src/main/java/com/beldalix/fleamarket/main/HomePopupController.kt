package com.beldalix.fleamarket.main

import android.app.Activity
import com.beldalix.boost.base.DynamicPopup
import com.beldalix.boost.base.ScenePopup
import com.beldalix.boost.widget.PopupController
import com.beldalix.fleamarket.main.home.HomeTabFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class HomePopupController(
    @JvmField val mainActivity: MainActivity,
    @JvmField val homeFragment: HomeTabFragment,
    val model: MainModel
) : DynamicPopup() {
    val callback: () -> Activity? = { mainActivity }

    override suspend fun fetchPopup(
        activity: MainActivity,
        popup: String
    ): ScenePopup? {
        // super.fetchPopup always runs; its result is dropped if a popup became visible meanwhile.
        val scenePopup = super.fetchPopup(activity, popup)
        return if (model.hasVisiblePopup()) {
            null
        } else {
            scenePopup
        }
    }

    override suspend fun showPopupMaybe(target: () -> Activity?): PopupController? {
        // Nothing is offered while another popup is already visible.
        if (model.hasVisiblePopup()) {
            return null
        }
        val showed = super.showPopupMaybe(target)
        return showed?.also {
            // The fragment gets the shown controller on the main thread; also returns it
            // unchanged.
            withContext(Dispatchers.Main) { homeFragment.showPopupMaybe(it) }
        }
    }

    fun checkIfNeedShow() {
        model.runInScope {
            showPopupMaybe(callback)
        }
    }
}
