/*
 * Reads images and videos from MediaStore on the IO dispatcher, newest first by date added and
 * capped at a limit. Each cursor row becomes a MediaInfo whose content uri is built from the row
 * id. The single-item lookups by uri run on the caller's thread. Saving writes a JPEG through a
 * newly inserted MediaStore row and deletes that row if writing fails. All reads go through read,
 * which depends on the column order fixed in columns.
 */
package com.beldalix.boost.multimedia

import android.content.ContentUris
import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.graphics.Bitmap
import android.net.Uri
import android.provider.MediaStore
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * The device's images and videos through MediaStore, newest first, and saving an image to the
 * gallery.
 */
object EasyMediaStore {
    /**
     * read addresses these columns by position: 0 _ID, 1 MIME_TYPE, 2 DISPLAY_NAME, 3 DATA, 4
     * WIDTH, 5 HEIGHT, 6 DATE_TAKEN, 7 DATE_ADDED, 8 SIZE, 9 DURATION. Reordering this array
     * changes what every MediaInfo field receives.
     */
    private val columns = arrayOf(
        MediaStore.MediaColumns._ID, MediaStore.MediaColumns.MIME_TYPE, MediaStore.MediaColumns.DISPLAY_NAME,
        MediaStore.MediaColumns.DATA, MediaStore.MediaColumns.WIDTH, MediaStore.MediaColumns.HEIGHT,
        MediaStore.MediaColumns.DATE_TAKEN, MediaStore.MediaColumns.DATE_ADDED, MediaStore.MediaColumns.SIZE,
        MediaStore.MediaColumns.DURATION
    )

    suspend fun queryImages(ctx: Context, limit: Int): List<MediaInfo> =
        query(ctx, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, MediaType.IMAGE, limit)

    suspend fun queryVideos(ctx: Context, limit: Int): List<MediaInfo> =
        query(ctx, MediaStore.Video.Media.EXTERNAL_CONTENT_URI, MediaType.VIDEO, limit)

    /** Images and videos, each only when access to it is granted (null otherwise). */
    suspend fun queryMedias(ctx: Context, imageNeed: Boolean, videoNeed: Boolean, limit: Int): Pair<List<MediaInfo>?, List<MediaInfo>?> =
        (if (imageNeed) queryImages(ctx, limit) else null) to (if (videoNeed) queryVideos(ctx, limit) else null)

    /**
     * This uses no selection or order and keeps at most one row. It returns null when the query
     * yields no cursor or no rows.
     */
    fun queryImageInfo(ctx: Context, uri: Uri): MediaInfo? = read(ctx, uri, MediaType.IMAGE, null, null, 1).firstOrNull()

    fun queryVideoInfo(ctx: Context, uri: Uri): MediaInfo? = read(ctx, uri, MediaType.VIDEO, null, null, 1).firstOrNull()

    /** Saves the bitmap as a JPEG into Pictures; the new item's uri, or null when it failed. */
    suspend fun saveImage(ctx: Context, bitmap: Bitmap, fileName: String): Uri? = withContext(Dispatchers.IO) {
        val values = ContentValues().apply {
            put(MediaStore.MediaColumns.DISPLAY_NAME, fileName.substringAfterLast('/'))
            put(MediaStore.MediaColumns.MIME_TYPE, "image/jpeg")
        }
        val resolver = ctx.contentResolver
        // When insert gives no uri, null is returned before any stream is opened.
        val uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values) ?: return@withContext null
        // An exception while opening or compressing becomes null, and so does a null stream. A
        // false from compress stays false, so only a true result counts as saved.
        val saved = runCatching {
            resolver.openOutputStream(uri)?.use { bitmap.compress(Bitmap.CompressFormat.JPEG, 100, it) }
        }.getOrNull() == true
        // On failure, the row inserted above is deleted so it does not remain, and null is
        // returned.
        if (saved) uri else null.also { resolver.delete(uri, null, null) }
    }

    private suspend fun query(ctx: Context, collection: Uri, type: MediaType, limit: Int) = withContext(Dispatchers.IO) {
        read(ctx, collection, type, null, "${MediaStore.MediaColumns.DATE_ADDED} DESC", limit)
    }

    private fun read(ctx: Context, uri: Uri, type: MediaType, selection: String?, order: String?, limit: Int): List<MediaInfo> {
        val list = ArrayList<MediaInfo>()
        ctx.contentResolver.query(uri, columns, selection, null, order)?.use { c ->
            while (list.size < limit && c.moveToNext()) {
                val id = c.getLong(0)
                // The item uri is rebuilt from the row id on the collection for its type, not
                // taken from the queried uri; for example, id 42 of an image gives the images
                // collection uri with 42 appended.
                val base = if (type == MediaType.IMAGE) MediaStore.Images.Media.EXTERNAL_CONTENT_URI else MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                // DATE_ADDED is stored in seconds and is multiplied by 1000 into milliseconds, and
                // a missing value becomes 0; for example, 1000 becomes 1000000. Width and height
                // are narrowed from Long to Int.
                list.add(MediaInfoFactory.createMediaInfo(
                    id = id, uri = ContentUris.withAppendedId(base, id), type = type, size = c.longOrNull(8),
                    path = c.getString(3), name = c.getString(2), dateTaken = c.longOrNull(6),
                    width = c.longOrNull(4)?.toInt(), height = c.longOrNull(5)?.toInt(), mimeType = c.getString(1),
                    duration = c.longOrNull(9), dateAdded = (c.longOrNull(7) ?: 0L) * 1000
                ))
            }
        }
        return list
    }

    /**
     * isNull is checked first, so a null column becomes null instead of whatever getLong returns
     * for a null.
     */
    private fun Cursor.longOrNull(index: Int) = if (isNull(index)) null else getLong(index)
}
