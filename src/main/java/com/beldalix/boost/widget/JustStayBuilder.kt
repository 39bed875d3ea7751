package com.beldalix.boost.widget

import coil.request.ImageRequest

object JustStayBuilder: ((ImageRequest.Builder) -> Unit) {
    override fun invoke(loadSmall: ImageRequest.Builder) {
        // Applies two fixed drawable resource IDs through the builder's placeholder method.
        loadSmall.placeholder(2131231197)
        loadSmall.placeholder(2131231196)
    }

}
