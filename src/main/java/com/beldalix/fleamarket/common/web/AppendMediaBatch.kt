/*
 * Picks up to maxImages media items with WebMediaPicker, then on the UI thread appends them to
 * images, keeps the newest maxImages and switches the intent to Text; a null module or null pick
 * result does nothing.
 */
package com.beldalix.fleamarket.common.web

import com.beldalix.boost.web.WebMediaPicker
import kotlinx.coroutines.CoroutineScope

internal suspend fun CoroutineScope.appendMediaBatch(model: WebInputModel, view: WebInputView) {
    model.webModule?.let { module ->
        val ctx = view.act
        val max = model.maxImages
        WebMediaPicker.selectDefault(module, ctx, max)?.let { sources ->
            with(model) {
                runOnUI {
                    // keep only the newest maxImages entries
                    images.value = (images.value.orEmpty() + sources).run {
                        // With maxImages 9 and 11 entries this is subList(2, 11), dropping the two
                        // oldest; maxOf keeps the start at 0 below the limit.
                        subList(maxOf(0, size - maxImages), size)
                    }
                    changeIntent(view.act, InputIntent.Text)
                }
            }
        }
    }

}
