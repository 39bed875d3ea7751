package com.beldalix.boost.web

import android.graphics.Bitmap
import android.webkit.ValueCallback
import kotlinx.coroutines.n_2
import kotlinx.coroutines.o_2

class BitmapCallback(bitmapRef: o_2) : ValueCallback<Any> {

    private val bitmapRef: n_2 = bitmapRef

    override fun onReceiveValue(value: Any?) {
        // A null or non-Bitmap value throws ClassCastException here.
        val bitmap = value as Bitmap
        (bitmapRef as o_2).U(bitmap)
    }
}
