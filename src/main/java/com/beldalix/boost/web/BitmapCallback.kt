/*
 * Bridges a value callback to a deferred: the value received is cast to a Bitmap, which then
 * completes the deferred.
 */
package com.beldalix.boost.web

import android.graphics.Bitmap
import android.webkit.ValueCallback
import kotlinx.coroutines.CompletableDeferred

class BitmapCallback(bitmapRef: CompletableDeferred<Bitmap>) : ValueCallback<Any> {

    private val bitmapRef: CompletableDeferred<Bitmap> = bitmapRef

    override fun onReceiveValue(value: Any?) {
        val bitmap = value as Bitmap
        bitmapRef.complete(bitmap)
    }
}
