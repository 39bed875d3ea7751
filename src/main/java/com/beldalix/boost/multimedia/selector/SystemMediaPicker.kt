/*
 * Opens the system document picker for images, videos or both, suspends until a result arrives,
 * and takes persistable read permission on each returned Uri. It returns null when the result is
 * not RESULT_OK or carries no data. Otherwise it returns the Uris whose permission call succeeded,
 * which can be an empty list.
 */
package com.beldalix.boost.multimedia.selector

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.appcompat.app.AppCompatActivity
import com.beldalix.core.util.ActivityResult2
import com.beldalix.core.util.AppLogger
import com.beldalix.core.util.startActivityForResult

object SystemMediaPicker {

  suspend fun pick(
    context: Context,
    image: Boolean,
    video: Boolean,
    multiple: Boolean,
  ): MutableList<Uri>? {
    val intent = Intent(Intent.ACTION_OPEN_DOCUMENT)
    intent.addCategory(Intent.CATEGORY_OPENABLE)
    intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, multiple)

    intent.addFlags(Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION)
    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
    // Only one of the two flags set picks that single type; both set, or neither, asks for images
    // and videos together.
    if (image && video.not()) {
      intent.setType("image/*")
      intent.putExtra(Intent.EXTRA_MIME_TYPES, arrayOf("image/*"))
    } else if (image.not() && video) {
      intent.setType("video/*")
      intent.putExtra(Intent.EXTRA_MIME_TYPES, arrayOf("video/*"))
    } else {
      intent.setType("image/* video/*")
      intent.putExtra(Intent.EXTRA_MIME_TYPES, arrayOf("image/*", "video/*"))
    }
    // The result comes back through the helper result activity, from any context.
    val result = context.startActivityForResult(intent) as ActivityResult2?
    if (result != null && result.resultCode == Activity.RESULT_OK) {
      val data = result.data
      if (data != null) {
        val uris = mutableListOf<Uri>()
        val clipData = data.clipData
        // Multi-item results arrive in clipData; when it is absent, the single Uri is read from
        // data.data instead.
        if (clipData != null) {
          var index = 0
          while (index < clipData.itemCount) {
            try {
              val uri = clipData.getItemAt(index).uri
              context.contentResolver.takePersistableUriPermission(
                uri,
                Intent.FLAG_GRANT_READ_URI_PERMISSION
              )
              uris.add(uri)
            } catch (ex: Throwable) {
              AppLogger.e(
                "SystemMediaPicker",
                "takePersistableUriPermission error:\n${ex.stackTraceToString()}"
              )
            }
            index++
          }
        } else {
          try {
            // A null data.data throws here and is caught below, so the result is an empty list
            // rather than null.
            val uri = data.data!!
            context.contentResolver.takePersistableUriPermission(
              uri,
              Intent.FLAG_GRANT_READ_URI_PERMISSION
            )
            uris.add(uri)
          } catch (ex: Throwable) {
            AppLogger.e(
              "SystemMediaPicker",
              "takePersistableUriPermission error:\n${ex.stackTraceToString()}"
            )
          }
        }
        return uris
      }
    }
    return null
  }
}
