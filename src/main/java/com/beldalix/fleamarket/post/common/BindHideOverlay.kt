/*
 * Hides the holder's animation view by setting it to GONE when invoked.
 */
package com.beldalix.fleamarket.post.common

import android.view.View

internal class BindHideOverlay(private val holder: ImageViewHolder) :
    Function0<Unit> {
    override fun invoke() {
        holder.animationView.visibility = View.GONE
    }
}
