/*
 * Opens WebMediaPicker for up to maxImages items; on the UI thread the result is added to images,
 * trimmed to the newest maxImages, and the intent becomes Text; no module or no result means no
 * change.
 */
package com.beldalix.fleamarket.common.web

import com.beldalix.boost.web.WebMediaPicker
import kotlinx.coroutines.CoroutineScope

internal suspend fun CoroutineScope.selectMediaBatch(model: WebInputModel, view: WebInputView) {
    model.webModule?.let { module ->
        val ctx = view.act
        val max = model.maxImages
        WebMediaPicker.selectDefault(module, ctx, max)?.let { sources ->
            with(model) {
                runOnUI {
                    // keep only the newest maxImages entries
                    images.value = (images.value.orEmpty() + sources).run {
                        // With maxImages 9 and 12 entries this is subList(3, 12); with 5 entries
                        // maxOf keeps the start at 0.
                        subList(maxOf(0, size - maxImages), size)
                    }
                    changeIntent(view.act, InputIntent.Text)
                }
            }
        }
    }

}
