/*
 * Builds a Coil request for a URL targeting the ImageView, enqueues it on the given ImageLoader
 * and returns its Disposable for cancellation.
 */
package com.beldalix.boost.multimedia.image

import com.beldalix.boost.R
import android.widget.ImageView
import androidx.lifecycle.LifecycleOwner
import coil.ImageLoader
import coil.request.Disposable
import coil.request.ImageRequest
import coil.target.ImageViewTarget
import coil.transform.CircleCropTransformation

internal class SelfAvatarLoader(
    private val view: ImageView,
    private val builder: (ImageRequest.Builder) -> Unit,
    private val imageLoader: ImageLoader
) : (String?) -> Disposable {
    override fun invoke(url: String?): Disposable {
        val imageRequestBuilder = ImageRequest.Builder(view.context)
        // request data
        imageRequestBuilder.data(url)
        builder(imageRequestBuilder)
        // Applied after the caller's builder, so this placeholder, error image and the circle crop
        // override anything it set.
        imageRequestBuilder.placeholder(R.mipmap.aui_contact_default_avatar)
        imageRequestBuilder.error(R.mipmap.aui_contact_default_avatar)
        // A view that is not a LifecycleOwner yields a null lifecycle here.
        imageRequestBuilder.lifecycle((view as? LifecycleOwner)?.lifecycle)
        imageRequestBuilder.target(ImageViewTarget(view))
        imageRequestBuilder.transformations(CircleCropTransformation())
        return imageLoader.enqueue(imageRequestBuilder.build())
    }
}
