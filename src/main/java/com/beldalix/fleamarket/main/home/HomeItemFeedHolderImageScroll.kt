/*
 * Turns an image tap in the gallery into an onClick call with a scrollTo=image query, ignoring the
 * view and image passed in.
 */
package com.beldalix.fleamarket.main.home

import android.view.View
import com.beldalix.boost.widget.NestAbleHorizontalImageGalleryView
import kotlinx.coroutines.Job

class HomeItemFeedHolderImageScroll(
    private val onClick: (Map<String, Any?>) -> Job
) : (View, NestAbleHorizontalImageGalleryView.ItemImage) -> Unit {
    override fun invoke(p1: View, p2: NestAbleHorizontalImageGalleryView.ItemImage) {
        onClick(mapOf("scrollTo" to "image"))
    }
}
