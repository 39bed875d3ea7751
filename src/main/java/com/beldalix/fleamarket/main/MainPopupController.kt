package com.beldalix.fleamarket.main

import android.app.Activity
import com.beldalix.boost.base.DynamicPopup
import com.beldalix.boost.base.ScenePopup
import com.beldalix.boost.widget.PopupController
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class MainPopupController(
    @JvmField val mainActivity: MainActivity,
    val model: MainModel
) : DynamicPopup() {
    val callback: () -> Activity? = { mainActivity }

    override suspend fun fetchPopup(
        activity: MainActivity,
        popup: String
    ): ScenePopup? {
        val scenePopup = super.fetchPopup(activity, popup)
        // super.fetchPopup always runs; its result is dropped if a popup became visible meanwhile.
        return if (model.hasVisiblePopup()) {
            null
        } else {
            scenePopup
        }
    }

    override suspend fun showPopupMaybe(target: () -> Activity?): PopupController? {
        // Nothing is shown while another popup is visible.
        if (model.hasVisiblePopup()) {
            return null
        }
        // 主页弹窗
        val showed = super.showPopupMaybe(target)
        return showed?.apply {
            // this@apply is the shown controller; apply returns it unchanged after the main-thread
            // call.
            withContext(Dispatchers.Main) { mainActivity.showPopupMaybe(this@apply) }
        }
    }

    fun checkIfNeedShow() {
        model.runInScope {
            showPopupMaybe(callback)
        }
    }
}
