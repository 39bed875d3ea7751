/*
 * A callable that queries every row under uri with the given projection, newest added first, and
 * logs a verbose message on each call.
 */
package com.beldalix.boost.multimedia

import android.content.Context
import android.database.Cursor
import android.net.Uri
import android.provider.MediaStore
import com.beldalix.core.util.AppLogger

internal class QueryVideosUnsafeDowngrade(
    private val ctx: Context,
    private val uri: Uri,
    private val projection: Array<String>?,
) : () -> Cursor? {
    override fun invoke(): Cursor? {
        val sortOrder = "${MediaStore.Video.Media.DATE_ADDED} DESC"
        AppLogger.verbose("EasyMediaStore") { "queryVideosUnsafe downgrade" }
        // The result may be null, and the caller owns closing the cursor.
        return ctx.contentResolver.query(uri, projection, null, null, sortOrder)
    }
}
