package com.beldalix.fleamarket.chat.cell

import coil.request.h_2

/**
 * Holds no state, so a single shared object serves every bind.
 */
internal object ImageContentHolderBindContent2 : Function1<h_2, Unit> {
    override fun invoke(it: h_2) {
        it.c(R.drawable.bd_chat_image_holder)
        it.b(2131231196)
    }
}
