/*
 * Runs on the main thread after MainPopupCheckIfNeedShow finds a popup. If the model already has a
 * visible popup, the new one is dismissed. Otherwise mainPopupStatus becomes Show for Main, and it
 * returns to Hide with the same tag once the popup reports a result.
 */
package com.beldalix.fleamarket.main

import com.beldalix.boost.widget.PopupController
import kotlinx.coroutines.CoroutineScope

internal class MainPopupShowPopupMaybe(
    private val controller: MainPopupController,
    private val popup: PopupController
) {

    suspend operator fun invoke(scope: CoroutineScope) {
        if (controller.model.hasVisiblePopup()) {
            popup.dismiss()
        } else {
            val status = controller.model.mainPopupStatus
            val scene = PopupScene.Main
            val tag = "beldalix://main"
            status.value = PopupStatusShow(scene, tag)
            popup.setResultListener {
                controller.model.mainPopupStatus.value = PopupStatusHide(scene, tag)
            }
        }
    }
}
