package com.beldalix.boost.widget

import coil.request.ImageRequest

object JustStayBuilder: ((ImageRequest.Builder) -> Unit) {
    override fun invoke(loadSmall: ImageRequest.Builder) {
        // Applies two fixed drawable resource IDs through the builder's placeholder and error methods.
        loadSmall.placeholder(2131231197)
        loadSmall.error(2131231196)
    }

}
