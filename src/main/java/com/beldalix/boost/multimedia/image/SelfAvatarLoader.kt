package com.beldalix.boost.multimedia.image

import android.widget.ImageView
import androidx.lifecycle.LifecycleOwner
import coil.g_2
import coil.request.d_2
import coil.request.h_2
import target.ImageViewRequestTarget
import transformation.AvatarTransformation

internal class SelfAvatarLoader(
    private val view: ImageView,
    private val builder: (h_2) -> Unit,
    private val imageLoader: g_2
) : (String?) -> d_2 {
    override fun invoke(url: String?): d_2 {
        val imageRequestBuilder = h_2(view.context)
        // request data
        imageRequestBuilder.c = url
        // The caller's builder runs before the fixed settings below, so those settings are applied
        // after anything it configured.
        builder(imageRequestBuilder)
        imageRequestBuilder.c(R.mipmap.aui_contact_default_avatar)
        imageRequestBuilder.b(R.mipmap.aui_contact_default_avatar)
        // Set only when the view itself is a LifecycleOwner; otherwise null.
        imageRequestBuilder.J = (view as? LifecycleOwner)?.lifecycle
        imageRequestBuilder.d = ImageViewRequestTarget(view)
        imageRequestBuilder.d()
        imageRequestBuilder.f(AvatarTransformation())
        return (imageLoader as coil.i_2).b(imageRequestBuilder.a())
    }
}
