/*
 * Mutable, serializable description of one media item; fields start unset (null or -1), and the
 * extensions derive a folder name from path and a Uri that is never null.
 */
package com.beldalix.boost.multimedia

import android.net.Uri
import com.beldalix.core.base.Navigation
import java.io.Serializable

class MediaInfo : Serializable, Navigation {
    var id: Long = -1
    var uri: Uri? = Uri.parse("media://unknown")
    var type: MediaType = MediaType.IMAGE
    var mimeType: String? = null
    var name: String? = null
    var path: String? = null
    var width: Int? = null
    var height: Int? = null
    var dateTaken: Long? = null
    var dateAdded: Long = -1
    var size: Long? = null
    var duration: Long? = null
    var description: String? = null

    var docId: Long? = null
    val props: MutableMap<String, Any?> = mutableMapOf()

    companion object
}

/** Returns the name of the folder that contains the media file. */
fun MediaInfo.folderName(): String? = path?.let { java.io.File(it).parentFile?.name }

/**
 * A null uri falls back to the same placeholder the field starts with, so callers always get a
 * Uri.
 */
fun MediaInfo.contentUri(): Uri = uri ?: Uri.parse("media://unknown")
