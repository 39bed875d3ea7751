/*
 * Loads a non-null avatar URL into the image view with LoadSmallImageConfig; a null URL leaves the
 * view untouched.
 */
package com.beldalix.fleamarket.chat

import android.widget.ImageView
import com.beldalix.boost.multimedia.image.loadWithBuilder

class AvatarLoader(private val avatar: ImageView) : (String?) -> Unit {

    override fun invoke(it: String?) {
        if (it != null) {
            avatar.loadWithBuilder(it, LoadSmallImageConfig)
        }
    }
}
