/*
 * Collects the handle's step flow for the upload URL and renders each emitted state onto the
 * holder.
 */
package com.beldalix.fleamarket.common.web

import com.beldalix.boost.multimedia.sample.ImageSample
import com.beldalix.boost.multimedia.scaffold.ProcessHandle

/**
 * Suspends until the flow ends; image is never read.
 */
suspend fun bindSampleFlow(
    handle: ProcessHandle,
    adapter: ImageAdapter,
    holder: ImageViewHolder,
    image: ImageSample,
) = handle.stepFlow(adapter.model.getUploadUrl()!!).collect { state -> applyImageState(state, holder, adapter, handle) }
