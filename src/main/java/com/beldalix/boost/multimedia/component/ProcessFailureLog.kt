/*
 * Builds a failure log line with the image's handle id, then the throwable's message on a new
 * line, and either may print null.
 */
package com.beldalix.boost.multimedia.component

import com.beldalix.boost.multimedia.sample.ImageSample
import com.beldalix.boost.multimedia.scaffold.getProcessHandle

private class ProcessFailureLog(private val image: ImageSample, private val t: Throwable) : () -> String {
    override fun invoke(): String = StringBuilder("process id:").append(getProcessHandle(image)?.id).append(" exception:\n")
        .append(t.message).toString()
}
