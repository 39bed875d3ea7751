package com.beldalix.fleamarket.main

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class MainPopupCheckIfNeedShow(
    private val controller: MainPopupController
) {

    /**
     * Asks for this scene's popup; a shown one is recorded in the main model on the main thread.
     */
    suspend operator fun invoke(scope: CoroutineScope) {
        val popup = controller.showPopupMaybe(MainRouteTarget(controller, 1)) ?: return
        withContext(Dispatchers.Main) { MainPopupShowPopupMaybe(controller, popup)(this) }
    }
}
