package com.beldalix.fleamarket.common.preview

import android.graphics.drawable.Drawable
import coil.target.Target
import com.beldalix.core.util.AppLogger

/**
 * Saves the loaded drawable to the gallery inside the model's runInScope block; it never displays it.
 */
class DrawableSuccessCallback(private val adapter: PreviewAdapter) : Target {
    override fun onSuccess(result: Drawable) {
        adapter.model.runInScope {
            AppLogger.log(adapter.logTag, false) { "Load origin success → $result" }
            saveDrawableToGallery(adapter, result)
        }
    }
}
