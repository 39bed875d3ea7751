/*
 * Implements a suspending callable that retries one image upload on Dispatchers.IO. It logs,
 * clears the tracker's "upload" entry, and offers the retry to the image's process handle. It
 * falls back to record.start only when there is no handle or the handle's retry returns false.
 */
package com.beldalix.boost.multimedia.component

import android.content.Context
import com.beldalix.core.util.AppLogger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import com.beldalix.boost.multimedia.scaffold.getProcessHandle

// Resets the upload work, lets the process handle retry the compression step, and otherwise restarts the upload.
internal class RetryHandler(private val record: ImageUploadRecord) : suspend (Context, Any?) -> Unit {
    override suspend fun invoke(context: Context, user: Any?): Unit = withContext(Dispatchers.IO) {
        AppLogger.log("IGF-Media.imageUpload", false) {
            "retry, id:${getProcessHandle(record.image)?.id} uri:${record.image.uri} " +
                    "path:${record.image.path ?: record.image.file.absolutePath}"
        }
        // The entry is cleared before either retry path runs, so both the handle path and
        // record.start begin from a reset "upload" entry.
        record.image.workTracker.resetState("upload")
        getProcessHandle(record.image)?.let {
            // A true result from retrying "ImageCompress" ends the handler here. A false result,
            // like a missing handle, goes on to record.start.
            if (it.retry("ImageCompress", context, null)) {
                return@withContext
            }
        }

        record.start(context)
    }
}
