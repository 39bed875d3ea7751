/*
 * Looks up single images, opens a media picker and opens a preview screen, all for an activity.
 * findMedia checks the shared in-memory cachedMedia list first and only queries the device's image
 * store on a miss. select and openPreview both pass their options as a map to the module router
 * and suspend until it answers.
 */
package com.beldalix.boost.multimedia

import android.content.ContentUris
import android.content.Context
import android.net.Uri
import android.provider.MediaStore
import androidx.appcompat.app.AppCompatActivity
import com.beldalix.boost.moduleCenter
import com.beldalix.core.ibasics.ResultCode

object EasyMedia {
    @JvmField
    val cachedMedia = ArrayList<MediaInfo>()

    /**
     * 查询当前Media文件
     * */
    @JvmStatic
    fun findMedia(ctx: Context, fileId: String): MediaInfo? {
        // Matches on the id's string form, so "42" finds id 42 but "042" does not.
        return cachedMedia.find { it.id.toString() == fileId } ?: run {
            // A non-numeric fileId makes toLong throw NumberFormatException before any query runs.
            val file = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, fileId.toLong())
            EasyMediaStore.queryImageInfo(ctx, file)
        }
    }

    suspend fun select(
        activity: AppCompatActivity,
        imageNeed: Boolean = true,
        videoNeed: Boolean = false,
        minSelectCount: Int = 1,
        maxSelectCount: Int = 9,
        nextActionName: String? = null,
        fullImageNeed: Boolean,
        captureNeed: Boolean,
        preSelected: List<MediaInfo>? = null,
    ) : List<MediaInfo>? {
        // Null nextActionName and preSelected become "" and an empty list, so the map never
        // carries null.
        val r = moduleCenter(activity).router().open(
            activity, "beldalix://mediaSelect", mapOf(
                "imageNeed" to imageNeed,
                "videoNeed" to videoNeed,
                "nextActionName" to (nextActionName ?: ""),
                "minSelectCount" to minSelectCount,
                "maxSelectCount" to maxSelectCount,
                "fullImageNeed" to fullImageNeed,
                "captureNeed" to captureNeed,
                "preSelected" to (preSelected ?: emptyList<MediaInfo>())
            ), null
        )

        @Suppress("UNCHECKED_CAST")
        return when (r.code) {
            // A non-success code, or a value that is not a list, yields null.
            ResultCode.Success -> r.value as? List<MediaInfo>
            else -> null
        }
    }

    @JvmStatic
    suspend fun openPreview(
        activity: AppCompatActivity,
        paths: List<String>,
        targetIndex: Int
    ) {
        // Each path gets its list index as id, so the third path has id 2.
        val sources = paths.mapIndexed { index, path ->
            MediaInfo().also { it.id = index.toLong(); it.uri = Uri.parse(path); it.type = MediaType.IMAGE }
        }
        // The router's result is ignored, and saving is always offered.
        moduleCenter(activity).router().open(
            activity, "beldalix://mediaPreview", mapOf(
                "sources" to sources,
                "targetIndex" to targetIndex,
                "imageSaveNeed" to true
            ), null
        )
    }
}
