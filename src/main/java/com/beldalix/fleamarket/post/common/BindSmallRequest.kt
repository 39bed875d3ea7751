package com.beldalix.fleamarket.post.common

import Y1.b_2
import coil.request.h_2

internal class BindSmallRequest(private val holder: ImageViewHolder) :
    Function1<h_2, Unit> {
    override fun invoke(it: h_2) {
        // Same three calls as BindJobSmallRequest; change both together or the two requests will
        // differ.
        it.c(2131231197)
        it.b(2131231196)
        // Derived from the holder's radiusPx, so it follows whatever holder this was built for.
        it.f(b_2(holder.radiusPx))
    }
}
