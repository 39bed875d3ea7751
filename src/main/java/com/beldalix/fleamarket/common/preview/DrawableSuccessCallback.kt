package com.beldalix.fleamarket.common.preview

import android.graphics.drawable.Drawable
import callback.DrawableCallback
import com.beldalix.core.util.AppLogger

/**
 * Only logs the loaded drawable inside the model's runInScope block; it never displays it.
 */
class DrawableSuccessCallback(private val adapter: PreviewAdapter) : DrawableCallback {
    override fun onSuccess(result: Drawable) {
        adapter.model.runInScope {
            AppLogger.log(adapter.logTag, false) { "Load origin success → $result" }
        }
    }
}
