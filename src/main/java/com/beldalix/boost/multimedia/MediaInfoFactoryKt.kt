/*
 * Builds a MediaInfo in one call by assigning every argument to the matching property. Only id,
 * uri and type are required; the other fields default to null, and dateAdded defaults to the
 * wall-clock time in milliseconds, read again at each call that omits it.
 */
package com.beldalix.boost.multimedia

import android.net.Uri

object MediaInfoFactory {
    fun createMediaInfo(
        id: Long,
        uri: Uri,
        type: MediaType,
        docId: Long? = null,
        size: Long? = null,
        path: String? = null,
        name: String? = null,
        dateTaken: Long? = null,
        width: Int? = null,
        height: Int? = null,
        mimeType: String? = null,
        duration: Long? = null,
        description: String? = null,
        dateAdded: Long = System.currentTimeMillis(),
    ): MediaInfo {
        return MediaInfo().apply {
            this.id = id
            this.uri = uri
            this.type = type
            this.docId = docId
            this.size = size
            this.path = path
            this.name = name
            this.dateTaken = dateTaken
            this.width = width
            this.height = height
            this.mimeType = mimeType
            this.duration = duration
            this.description = description
            this.dateAdded = dateAdded
        }
    }
}
