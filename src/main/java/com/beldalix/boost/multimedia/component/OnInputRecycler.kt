/*
 * Recycles the bitmap holder of one image, and the coroutine scope argument is not used.
 */
package com.beldalix.boost.multimedia.component

import com.beldalix.boost.multimedia.sample.ImageSample
import kotlinx.coroutines.CoroutineScope

private class OnInputRecycler(private val image: ImageSample) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(block: CoroutineScope) = image.bitmapHolder.recycle()
}
