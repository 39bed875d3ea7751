/*
 * Captures one media item with the module's simpleCapture and, on the UI thread, appends it to
 * images, trims the list to the newest maxImages and sets the Text intent; a null module or
 * capture result skips everything.
 */
package com.beldalix.fleamarket.common.web

import kotlinx.coroutines.CoroutineScope

internal suspend fun CoroutineScope.captureSingleMedia(model: WebInputModel, view: WebInputView) {
    model.webModule?.let { module ->
        val ctx = view.act
        module.simpleCapture(ctx)?.let { source ->
            with(model) {
                runOnUI {
                    // keep only the newest maxImages entries
                    images.value = (images.value.orEmpty() + source).run {
                        subList(maxOf(0, size - maxImages), size)
                    }
                    changeIntent(view.act, InputIntent.Text)
                }
            }
        }
    }
}
