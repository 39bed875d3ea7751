/*
 * Describes the drawable the given ImageView holds at the moment of each call, prefixed
 * "drawable:".
 */
package com.beldalix.boost.multimedia.image

import android.widget.ImageView

internal class GifDrawableDescription(
    private val view: ImageView
) : () -> String {
    override fun invoke(): String {
        return "drawable:${view.drawable}"
    }
}
