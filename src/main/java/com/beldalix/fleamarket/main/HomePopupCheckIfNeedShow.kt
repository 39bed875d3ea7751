package com.beldalix.fleamarket.main

import kotlinx.coroutines.CoroutineScope

internal class HomePopupCheckIfNeedShow(
    private val controller: HomePopupController
) {

    /**
     * Delegates entirely to the controller, passing the controller's own callback.
     */
    suspend operator fun invoke(scope: CoroutineScope) {
        controller.showPopupMaybe(callback = controller.callback)
    }
}
