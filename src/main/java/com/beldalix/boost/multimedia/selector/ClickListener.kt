/*
 * Routes a row click by the index given at construction: 0 runs the adapter's gallery action
 * inside the model's scope, and any other index opens the camera.
 */
package com.beldalix.boost.multimedia.selector

import android.view.View

/**
 * 列表项点击监听
 */
class ClickListener(
    private val owner: MediaGalleryAdapter,
    private val index: Int,
) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (index) {
            0 -> {
                owner.model.runInScope(owner.galleryClickAction())
            }
            else -> {
                owner.useCamera()
            }
        }
    }

}
