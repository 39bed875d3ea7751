package com.beldalix.fleamarket.chat.cell

import coil.request.h_2
import com.beldalix.fleamarket.R
import transform.ImageTransformation

internal object ObjectiveImageConfig : (h_2) -> Unit {
    /**
     * The default avatar is passed to both c and b, and ImageTransformation to f.
     */
    override fun invoke(load: h_2) {
        load.c(R.drawable.avatar_default)
        load.b(R.drawable.avatar_default)
        load.f(ImageTransformation())
    }
}
