/*
 * True when a bitmap differs from the supplier's bitmap, read at each call.
 */
package com.beldalix.boost.multimedia.component

import android.graphics.Bitmap

private class DifferentBitmap(private val dstBitmap: () -> Bitmap?) : (Bitmap) -> Boolean {
    override fun invoke(srcBitmap: Bitmap) = srcBitmap != dstBitmap()
}
