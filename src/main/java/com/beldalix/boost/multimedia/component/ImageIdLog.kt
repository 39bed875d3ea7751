/*
 * Builds a log line with the image's handle id and uri, and the id prints null without a handle.
 */
package com.beldalix.boost.multimedia.component

import com.beldalix.boost.multimedia.sample.ImageSample
import com.beldalix.boost.multimedia.scaffold.getProcessHandle

private class ImageIdLog(private val image: ImageSample) : () -> String {
    override fun invoke() = "id:${getProcessHandle(image)?.id} ${"uri:${image.uri}"}"
}
