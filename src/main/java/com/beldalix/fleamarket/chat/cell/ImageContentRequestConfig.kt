/*
 * Sets a placeholder drawable and an error resource on the Coil image request builder it is given.
 */
package com.beldalix.fleamarket.chat.cell

import coil.request.ImageRequest

internal object ImageContentRequestConfig : Function1<ImageRequest.Builder, Unit> {
    override fun invoke(it: ImageRequest.Builder) {
        it.placeholder(R.drawable.bd_chat_image_holder)
        it.error(2131231196)
    }
}
