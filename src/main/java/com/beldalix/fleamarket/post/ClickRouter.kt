/*
 * Forwards clicks to a PublishGuideView callback: index 0 invokes onUpload and any other index
 * invokes onTake, and a null callback does nothing.
 */
package com.beldalix.fleamarket.post

import android.view.View

class ClickRouter(
    val owner: PublishGuideView,
    val index: Int,
) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (index) {
            0 -> owner.onUpload?.invoke()
            else -> owner.onTake?.invoke()
        }
    }
}
