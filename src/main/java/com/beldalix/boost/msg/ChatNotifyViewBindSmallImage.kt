package com.beldalix.boost.msg

import coil.request.ImageRequest
import com.beldalix.boost.R
import transform.ImageTransformation

private object ChatNotifyViewBindSmallImage : (ImageRequest.Builder) -> Unit {
    override fun invoke(loadSmall: ImageRequest.Builder) {
        // The same drawable goes to both c and b.
        loadSmall.c(R.drawable.ic_icon_male)
        loadSmall.b(R.drawable.ic_icon_male)

        loadSmall.f(ImageTransformation())

    }
}
