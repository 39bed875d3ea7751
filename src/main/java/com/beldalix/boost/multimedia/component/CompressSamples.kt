/*
 * Runs each image through the owner's processImage, registers a retry on each processed sample's
 * handle, hands the processed list to dispatchSamples, and finally publishes the input list, not
 * the processed one, to samples on the main dispatcher.
 */
package com.beldalix.boost.multimedia.component

import android.content.Context
import com.beldalix.boost.multimedia.sample.ImageSample
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import com.beldalix.boost.multimedia.scaffold.getProcessHandle

private class CompressSamples(
    private val owner: ImageCompressCmp,
    private var images: List<ImageSample>?
) : suspend (Context, CoroutineScope) -> Unit {
    override suspend fun invoke(context: Context, flow: CoroutineScope) {
        // A null list skips processing and dispatch, and samples is then set to null.
        val result = images?.map { image ->
            val sample = owner.processImage(context, image)
            val handle = getProcessHandle(sample)
            // The retry is registered only when the sample has a handle, and it retries the
            // processed sample, not the input image.
            handle?.registerRetry(owner.tag) { ctx, _ ->
                owner.retry(ctx, sample)
            }
            return@map sample
        }
        result?.let { owner.dispatchSamples(it) }

        withContext(Dispatchers.Main) {
            owner.samples.value = images
        }
    }
}
