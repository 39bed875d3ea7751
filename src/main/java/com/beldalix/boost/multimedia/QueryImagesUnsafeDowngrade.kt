/*
 * A callable that queries every row under uri with the given projection, newest modified first,
 * and logs a verbose message on each call.
 */
package com.beldalix.boost.multimedia

import android.content.Context
import android.database.Cursor
import android.net.Uri
import android.provider.MediaStore
import com.beldalix.core.util.AppLogger

internal class QueryImagesUnsafeDowngrade(
    private val ctx: Context,
    private val uri: Uri,
    private val projection: Array<String>?,
) : () -> Cursor? {
    override fun invoke(): Cursor? {
        val sortOrder = "${MediaStore.Images.Media.DATE_MODIFIED} DESC"
        AppLogger.verbose("EasyMediaStore") { "queryImagesUnsafe downgrade" }
        // The result may be null, and the caller owns closing the cursor.
        return ctx.contentResolver.query(uri, projection, null, null, sortOrder)
    }
}
