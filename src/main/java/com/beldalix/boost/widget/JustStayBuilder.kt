package com.beldalix.boost.widget

import coil.request.ImageRequest

object JustStayBuilder: ((ImageRequest.Builder) -> Unit) {
    override fun invoke(builder: ImageRequest.Builder) {
        // Applies two fixed drawable resource IDs through the builder's placeholder and error methods.
        builder.placeholder(2131231197)
        builder.error(2131231196)
    }

}
