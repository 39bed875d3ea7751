package com.beldalix.fleamarket.post.common

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import com.beldalix.fleamarket.post.MediaPickModel
import com.beldalix.fleamarket.post.PostEventListener

/**
 * Observes the media list of the [MediaPickModel] and publishes the entries that have a sample
 * to [GalleryModel.photos].
 */
internal class GalleryModelAfterAttachedLambda(
    private val lo: LifecycleOwner,
    private val gallery: GalleryModel
) : Function1<PostEventListener, (() -> Unit)?> {
    /**
     * imp must be a MediaPickModel or the cast throws. Entries with a null sample are dropped, and
     * null is returned, so no cleanup is handed back.
     */
    override fun invoke(imp: PostEventListener): (() -> Unit)? {
        (imp as MediaPickModel).pageLiveData.observe(lo, Observer { ph ->
            gallery.photos.value = ph.filter { it.sample != null }
        })
        return null
    }
}
