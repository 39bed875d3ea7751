package com.beldalix.fleamarket.common.web

import coil.request.h_2
import transform.RoundCornerTransformation

/**
 * Corner radius is read from holder on every call, not at construction.
 */
internal class SmallImageRequestConfigurer(private val holder: ImageViewHolder) :(h_2) -> Unit{
    override fun invoke(imageRequest: h_2) {
        imageRequest.c(R.drawable.place_holder)
        imageRequest.b(R.drawable.ic_load_failed)
        imageRequest.f(RoundCornerTransformation(holder.cornerRadius))
    }
}
