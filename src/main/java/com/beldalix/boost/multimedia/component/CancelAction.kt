/*
 * Implements a no-argument callable bound to one upload record; the log text is built inside a
 * lambda handed to AppLogger.
 */
package com.beldalix.boost.multimedia.component

import com.beldalix.core.util.AppLogger
import kotlinx.coroutines.Job
import com.beldalix.boost.multimedia.scaffold.getProcessHandle

// Logs the cancellation and cancels the running upload job.
internal class CancelAction(private val record: ImageUploadRecord) : () -> Unit {
    override fun invoke() {
        AppLogger.log("IGF-Media.imageUpload", false) {
            "cancel, id:${getProcessHandle(record.image)?.id} uri:${record.image.uri} " +
                    "path:${record.image.path ?: record.image.file.absolutePath}"
        }
        // When job is null, the ?. call skips cancellation and only the log entry is produced.
        record.job?.cancel()
    }
}
