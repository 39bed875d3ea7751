/*
 * Runs as a coroutine block that follows the image upload step for one bound image, passing each
 * step state to a PostPageHandler built from the same holder, handle, adapter and image.
 */
package com.beldalix.fleamarket.post.common

import com.beldalix.boost.multimedia.sample.ImageSample
import com.beldalix.boost.multimedia.scaffold.ProcessHandle
import com.beldalix.fleamarket.post.MediaPickModel
import kotlinx.coroutines.CoroutineScope

/** Collects the upload step's states for the bound image. */
internal class BindJob(
    private val handle: ProcessHandle,
    private val adapter: ImageAdapter,
    private val holder: ImageViewHolder,
    private val image: ImageSample
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(p1: CoroutineScope) {
        // Throws NullPointerException if there is no MediaPickModel upload component; collect
        // suspends until the flow ends or the scope is cancelled.
        val asStep = (adapter.model.eventListener as MediaPickModel?)?.imageUploadCmp?.asStep!!
        handle.stepFlow(asStep).collect(
            PostPageHandler(
                holder,
                handle,
                adapter,
                image
            )
        )
    }

}
