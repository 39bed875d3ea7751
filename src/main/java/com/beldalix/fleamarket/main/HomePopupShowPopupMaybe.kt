/*
 * Runs on the main thread after HomePopupCheckIfNeedShow finds a popup. If the model already has a
 * visible popup, the new one is dismissed. Otherwise mainPopupStatus becomes Show for Home, and it
 * returns to Hide with the same tag once the popup reports a result.
 */
package com.beldalix.fleamarket.main

import com.beldalix.boost.widget.PopupController
import kotlinx.coroutines.CoroutineScope

internal class HomePopupShowPopupMaybe(
    private val controller: HomePopupController,
    private val popup: PopupController
) {

    suspend operator fun invoke(scope: CoroutineScope) {
        if (controller.model.hasVisiblePopup()) {
            popup.dismiss()
        } else {
            val status = controller.model.mainPopupStatus
            val scene = PopupScene.Home
            val tag = "beldalix://home"
            status.value = PopupStatusShow(scene, tag)
            popup.setResultListener {
                controller.model.mainPopupStatus.value = PopupStatusHide(scene, tag)
            }
        }
    }
}
