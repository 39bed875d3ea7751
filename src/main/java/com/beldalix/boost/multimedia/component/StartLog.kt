/*
 * Builds the start log line for one record from its handle id, its uri, and its path or the file's
 * absolute path when path is null.
 */
package com.beldalix.boost.multimedia.component

import com.beldalix.boost.multimedia.scaffold.getProcessHandle

internal class StartLog(private val record: ImageUploadRecord) : () -> String {
    override fun invoke(): String =
        "start, id:${getProcessHandle(record.image)?.id} uri:${record.image.uri} " +
                "path:${record.image.path ?: record.image.file.absolutePath}"
}
