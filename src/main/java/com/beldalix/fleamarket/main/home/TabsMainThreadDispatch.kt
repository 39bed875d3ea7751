package com.beldalix.fleamarket.main.home

import android.os.Handler
import android.os.Looper

// Delivers the value on the given looper's thread when called from another one
private class TabsMainThreadDispatch(
    private val looper: Looper?,
    private val block: (List<HomeTab>) -> Unit
) : (List<HomeTab>) -> Unit {
    override fun invoke(value: List<HomeTab>) {
        if (looper == Looper.myLooper() || looper == null) {
            block(value)
        } else {
            // A new Handler is made on every call, and block runs asynchronously later.
            Handler(looper).post { block(value) }
        }
    }
}
