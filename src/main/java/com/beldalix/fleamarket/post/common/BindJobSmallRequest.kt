package com.beldalix.fleamarket.post.common

import Y1.b_2
import coil.request.h_2

internal class BindJobSmallRequest(private val holder: ImageViewHolder) : Function1<h_2, Unit> {

    override fun invoke(it: h_2) {
        it.c(2131231197)
        it.b(2131231196)
        it.f(b_2(holder.radiusPx))
    }
}
