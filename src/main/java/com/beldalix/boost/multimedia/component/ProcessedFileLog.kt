/*
 * Logs the output file's absolute path and md5, keyed by the input image's handle id, and the hash
 * is computed only when the line is built.
 */
package com.beldalix.boost.multimedia.component

import com.beldalix.boost.multimedia.sample.ImageSample
import com.beldalix.core.util.md5
import com.beldalix.boost.multimedia.scaffold.getProcessHandle

private class ProcessedFileLog(private val image: ImageSample, private val newImage: ImageSample) : () -> String {
    override fun invoke() = "process id:${getProcessHandle(image)?.id} ".plus("file:${newImage.file.absolutePath} md5:${newImage.file.md5()}")
}
