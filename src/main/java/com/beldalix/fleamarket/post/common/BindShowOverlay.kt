/*
 * Makes the holder's animation view visible when invoked; BindHideOverlay reverses it.
 */
package com.beldalix.fleamarket.post.common

import android.view.View

internal class BindShowOverlay(private val holder: ImageViewHolder) :
    Function0<Unit> {
    override fun invoke() {
        holder.animationView.visibility = View.VISIBLE
    }
}
