/*
 * Does the same as BindHideOverlay: invoking it sets the holder's animation view to GONE.
 */
package com.beldalix.fleamarket.post.common

import android.view.View

internal class BindHideOverlayAlt(private val holder: ImageViewHolder) :
    Function0<Unit> {
    override fun invoke() {
        holder.animationView.visibility = View.GONE
    }
}
