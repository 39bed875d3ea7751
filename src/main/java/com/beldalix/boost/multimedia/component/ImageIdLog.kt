package com.beldalix.boost.multimedia.component

import com.beldalix.boost.multimedia.sample.ImageSample
import processhandle.getProcessHandle

/**
 * The id shows as null when the image has no handle.
 */
private class ImageIdLog(private val image: ImageSample) : () -> String {
    override fun invoke() = "id:${image.getProcessHandle()?.id} ${"uri:${image.uri}"}"
}
