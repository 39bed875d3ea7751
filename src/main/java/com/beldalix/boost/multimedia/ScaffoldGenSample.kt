/*
 * Creates an empty cache file in dir and wraps it in a sample. The sample's type follows the URI's
 * MIME type from the ContentResolver: image, video, or a plain file sample otherwise.
 */
package com.beldalix.boost.multimedia

import android.content.Context
import android.net.Uri
import com.beldalix.boost.multimedia.sample.ContentSample
import com.beldalix.boost.multimedia.sample.FileSample
import com.beldalix.boost.multimedia.sample.ImageSample
import java.io.File

/**
 * 通过URI建立文件样本
 */
internal suspend fun ScaffoldFileManager.genSampleBlock(ctx: Context, id: String, uri: Uri?): FileSample {

    // Context hash, id and millisecond time keep names apart across callers. dir is the folder
    // that maintainIfNeed assigns.
    val fileName = "${ctx.hashCode()}_${id}_${System.currentTimeMillis()}"
    val cacheFile = File(dir, fileName).also {
        if (!it.exists()) {
            it.createNewFile()
        }
    }

    // 有URI时才从ContentResolver获取MIME类型
    val mimeType = uri?.let { ctx.contentResolver.getType(it) }

    val sample = if (mimeType?.contains("image")==true) {
        ImageSample(id).apply {
            // uri cannot be null here, because a MIME type is only looked up when a uri exists.
            this.uri = uri!!
            file = cacheFile
            this.mimeType = mimeType
        }
    } else if (mimeType?.contains("video")==true) {
        ContentSample(id).apply {
            this.uri = uri!!
            file = cacheFile
            this.mimeType = mimeType
        }
    } else {
        FileSample(id).apply {
            // With no URI, the sample points at its own cache file, and mimeType stays unset.
            this.uri = uri ?: Uri.fromFile(cacheFile)
            file = cacheFile
        }
    }
    return sample
}
