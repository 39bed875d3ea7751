/*
 * Saves a preview drawable as a JPEG named with a timestamp through EasyMediaStore, then shows a
 * short toast that says whether the save worked.
 */
package com.beldalix.fleamarket.common.preview

import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.widget.Toast
import com.beldalix.boost.multimedia.EasyMediaStore
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun saveDrawableToGallery(
    adapter: PreviewAdapter,
    drawable: Drawable,
) {
    val time = LocalDateTime.now()
    val fmt = DateTimeFormatter.ofPattern("yyyy-MM-dd-HH-mm-ss-SSS")

    val context = adapter.context
    // Throws ClassCastException for any drawable that is not a BitmapDrawable, so callers must
    // pass a bitmap-backed one.
    val bitmap = (drawable as BitmapDrawable).bitmap
    // Millisecond precision gives saves made in different milliseconds different file names.
    val fileName = "Bazaar-saved-${time.format(fmt)}.jpg"

    // A null result means the save failed; toasts switch to the main thread because the caller's
    // dispatcher may differ.
    when (EasyMediaStore.saveImage(context, bitmap, fileName)) {
        null -> {
            withContext(Dispatchers.Main) {
                Toast.makeText(context, R.string.info_save_failure, Toast.LENGTH_SHORT).show()
            }
        }
        else -> {
            withContext(Dispatchers.Main) {
                Toast.makeText(context, R.string.info_save_success, Toast.LENGTH_SHORT).show()
            }
        }
    }
}
