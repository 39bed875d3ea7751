package com.beldalix.boost.widget

import coil.request.ImageRequest

object JustStayBuilder: ((ImageRequest.Builder) -> Unit) {
    override fun invoke(loadSmall: ImageRequest.Builder) {
        // Applies two fixed drawable resource IDs through the builder's c method.
        loadSmall.c(2131231197)
        loadSmall.c(2131231196)
    }

}
