/*
 * Recycles the bitmap holders of every sample in the list, together with those of its parent and
 * extras.
 */
package com.beldalix.boost.multimedia.component

import com.beldalix.boost.multimedia.sample.BitmapHolder
import com.beldalix.boost.multimedia.sample.ImageSample
import kotlinx.coroutines.CoroutineScope

private class DestroyRecycler(private val samples: List<ImageSample>) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(block: CoroutineScope) {
        samples.forEach {
            it.bitmapHolder.recycle()
            // A null parent or extras list is skipped, and recycling goes on with the next sample.
            it.parent?.let { it.bitmapHolder.recycle() }
            it.extras?.forEach { it.bitmapHolder.recycle() }
        }
    }
}
