package com.beldalix.fleamarket

import android.Manifest
import android.app.Application
import android.content.ContentProvider
import android.content.ContentUris
import android.content.ContentValues
import android.database.Cursor
import android.database.MatrixCursor
import android.graphics.Bitmap
import android.net.Uri
import android.os.Environment
import android.provider.MediaStore
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.beldalix.fleamarket.StartDriver.idle
import com.beldalix.fleamarket.StartDriver.waitFor
import java.io.File
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * Photos on the device as a device holds them: JPEG files in the shared Pictures folder, each a row of the
 * MediaStore (a provider at its authority answers the picker's query), READ_MEDIA_IMAGES granted. A photo's content
 * uri opens its file's bytes: the resolver hands them itself, since a provider's file descriptor can't be closed
 * under this JVM (Robolectric's descriptor interceptor needs java.io opened to it).
 */
object DevicePhotos {
    private val photos = mutableListOf<File>()
    private var owner: Application? = null

    /** Puts a JPEG on the device for each name (the last one the newest), of [image] or blank; their files. */
    fun put(vararg names: String, image: Bitmap? = null): List<File> {
        val app = RuntimeEnvironment.getApplication()
        if (owner !== app) {
            photos.clear()
            owner = app
            Robolectric.setupContentProvider(Store::class.java, MediaStore.AUTHORITY)
        }
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES)
        val dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).apply { mkdirs() }
        return names.map { name ->
            File(dir, name).apply {
                outputStream().use { (image ?: Bitmap.createBitmap(80, 60, Bitmap.Config.ARGB_8888)).compress(Bitmap.CompressFormat.JPEG, 90, it) }
                photos += this
                val uri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, photos.size.toLong())
                shadowOf(app.contentResolver).registerInputStreamSupplier(uri) { inputStream() }
            }
        }
    }

    /** In the picker shown in [root]: taps the grid's cells of the first [count] photos, then Next. */
    fun pick(root: View, count: Int) {
        val grid = waitFor { root.findViewById<RecyclerView>(R.id.recycler_view)?.takeIf { it.isShown && it.adapter!!.itemCount >= count + 2 } }
        // The grid's first cell is the camera's.
        for (i in 1..count) {
            waitFor { grid.findViewHolderForAdapterPosition(i) }.itemView.findViewById<View>(R.id.multimedia_gallery_item_check_area).performClick()
            idle()
        }
        root.findViewById<View>(R.id.next_part).performClick()
        idle()
    }

    /** The MediaStore's images: a row per photo put, by id (its place in the list, from 1). */
    class Store : ContentProvider() {
        private val columns = arrayOf(
            MediaStore.MediaColumns._ID, MediaStore.MediaColumns.MIME_TYPE, MediaStore.MediaColumns.DISPLAY_NAME,
            MediaStore.MediaColumns.DATA, MediaStore.MediaColumns.WIDTH, MediaStore.MediaColumns.HEIGHT,
            MediaStore.MediaColumns.DATE_TAKEN, MediaStore.MediaColumns.DATE_ADDED, MediaStore.MediaColumns.SIZE,
            MediaStore.MediaColumns.DURATION
        )

        override fun onCreate() = true

        override fun query(uri: Uri, projection: Array<String>?, selection: String?, args: Array<String>?, order: String?): Cursor {
            val cursor = MatrixCursor(projection ?: columns)
            if (uri.pathSegments.getOrNull(1) != "images") return cursor
            val id = uri.lastPathSegment?.toLongOrNull()
            photos.withIndex().reversed().filter { id == null || it.index + 1L == id }.forEach { (i, file) ->
                val row = mapOf(
                    MediaStore.MediaColumns._ID to i + 1L, MediaStore.MediaColumns.MIME_TYPE to "image/jpeg",
                    MediaStore.MediaColumns.DISPLAY_NAME to file.name, MediaStore.MediaColumns.DATA to file.path,
                    MediaStore.MediaColumns.WIDTH to 80, MediaStore.MediaColumns.HEIGHT to 60,
                    MediaStore.MediaColumns.DATE_TAKEN to 1_700_000_000_000L + i * 1000, MediaStore.MediaColumns.DATE_ADDED to 1_700_000_000L + i,
                    MediaStore.MediaColumns.SIZE to file.length()
                )
                cursor.addRow(cursor.columnNames.map { row[it] })
            }
            return cursor
        }

        override fun getType(uri: Uri) = "image/jpeg"
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, selection: String?, args: Array<String>?) = 0
        override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<String>?) = 0
    }
}
